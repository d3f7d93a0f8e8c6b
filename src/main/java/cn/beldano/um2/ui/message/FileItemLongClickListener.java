/*
 * Handles a long press on a file-explorer row: a directory entry is opened in place, a readable
 * file gets an open/delete dialog, and an unreadable file gets a toast.
 */
package cn.beldano.um2.ui.message;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import cn.beldano.um2.R;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.ToastUtil;

import java.io.File;

final class FileItemLongClickListener  implements OnItemLongClickListener{
	final FileExplorerNext owner;
	FileItemLongClickListener(FileExplorerNext owner){
		this.owner=owner;
	}
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		TransferItem item = (TransferItem) owner.explorerAdapter.getItem(position);
		// The item's title holds the full path, and its selected flag is used here to mark a
		// directory.
		final File file  = new File(item.title);
		if(item.selected){
			// directory
			owner.fileItems=FileExplorerNext.scanDirectory(file);
			// Pushing the path makes it the directory that FileActionDialogListener rescans after
			// a delete.
			owner.pathStack.push(item.title);
			owner.showFiles(owner.fileItems);
			
		}else{
			if (file.canRead()) {
				
				
				String[] menuItems = new String[]{"打开", "删除"};
				AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
				builder.setTitle(R.string.prompt);

				builder.setItems(menuItems, new FileActionDialogListener(this, file));
				
				builder.show();
			

			} else {
				if (!file.canRead()) {
					ToastUtil.showShortToast(owner.context, "文件没有读取权限");
				}
			}
		}
		// Returning true consumes the long press, so no ordinary item click follows it.
		return true;
	}
	
}
