/*
 * Handles taps in FileExplorerNext's list. A directory row replaces owner.fileItems with that
 * directory's contents and redraws. A readable file row toggles its check in the adapter's
 * checkedStates, with at most one row checked. An unreadable file gets a toast.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.io.File;
import java.util.Map;

/**
 * item.selected marks a directory here. Tapping it pushes the path on pathStack and lists its
 * contents.
 */
final class ItemClickListener implements OnItemClickListener{
	final FileExplorerNext owner;
	ItemClickListener(FileExplorerNext owner){
		this.owner=owner;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, final View view,
			int position, long id) {
		// The row's title serves as the full file path.
		TransferItem item =(TransferItem) owner.explorerAdapter.getItem(position);
		File file=new File(item.title);
		
		Logger.verbose("onItemClick filepath:"+item.title);
		
		if(item.selected){
			// directory
			owner.fileItems=FileExplorerNext.scanDirectory(file);
			// The stack keeps the path of each directory entered, in the order it was entered.
			owner.pathStack.push(item.title);
			owner.showFiles(owner.fileItems);
			
		}else{
			
			if (file.canRead()) {
				// Single choice: all checks are cleared, then the tapped row is toggled, so a
				// second tap unchecks it.
				boolean chk = owner.explorerAdapter.checkedStates.get(position);
				// clear checked
				for(Map.Entry<Integer, Boolean> entry: owner.explorerAdapter.checkedStates.entrySet()){
					entry.setValue(false);
				}
				// Example: with row 2 checked, tapping row 2 reads true, clears all and sets row 2
				// false; tapping row 5 instead clears row 2 and sets row 5 true.
				owner.explorerAdapter.checkedStates.put(position,  !chk);
				
				owner.explorerAdapter.notifyDataSetChanged();
			} else {
				if (!file.canRead()) {
					ToastUtil.showShortToast(owner.context, "系统文件没有读取权限，不能发送");
				}
			}
		}
	}
	
}
