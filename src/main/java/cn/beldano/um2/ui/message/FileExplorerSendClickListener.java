/*
 * Starts sending one chosen file. When networkMode is 2 it looks in the adapter's checkedStates
 * map for a checked position, reads that item's title as the file path, and opens
 * MessageDetailActivity with the contact's number, name and umid plus fileexplorertag 1 and the
 * path. The explorer then finishes. Any other network mode, an empty map, or a map with no true
 * entry only shows a toast.
 */
package cn.beldano.um2.ui.message;

import android.content.Intent;
import android.view.View;

import cn.beldano.um2.R;
import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;
import cn.beldano.um2.ui.MessageDetailActivity;

import java.util.Map;

final class FileExplorerSendClickListener implements View.OnClickListener {
	final FileExplorerNext fileExplorer;

	FileExplorerSendClickListener(FileExplorerNext tp) {
		fileExplorer = tp;
	}

	@Override
	public final void onClick(View view) {
		if (fileExplorer.app.networkMode != 2) {
			ToastUtil.showShortToast(fileExplorer.context,
					fileExplorer.getString(R.string.no_connected_prompt));
		} else {
			Logger.info("fileadapter.hashMap.size():"
					+ fileExplorer.explorerAdapter.checkedStates.size());
			if (fileExplorer.explorerAdapter.checkedStates.size() > 0) {
				// -1 marks that nothing is checked; the loop keeps the first true entry in the
				// map's iteration order, so only one file is sent even when several are checked.
				int i = -1;
				for (Map.Entry<Integer, Boolean> entry : fileExplorer.explorerAdapter.checkedStates
						.entrySet()) {
					if (entry.getValue()) {
						i = entry.getKey();
						break;
					}
				}
				if (i >= 0) {
					String pathtitle = ((TransferItem) fileExplorer.explorerAdapter.items.get(i)).title;
					Logger.info("tp.right filepath:" + pathtitle);
					// A null or empty title does nothing at all: no toast appears and the explorer
					// stays open.
					if (pathtitle != null && pathtitle.length() > 0) {
						// The path is kept in the static field as well as in the intent extra.
						FileExplorerNext.sharedContactNumber = pathtitle;

						Intent fileintent = new Intent(fileExplorer.context,
								MessageDetailActivity.class);
						fileintent.putExtra("number", fileExplorer.contactNumber);
						fileintent.putExtra("name", fileExplorer.contactName);
						fileintent.putExtra("umid", fileExplorer.umid);
						fileintent.putExtra("fileexplorertag", 1);
						fileintent.putExtra("path",
								FileExplorerNext.sharedContactNumber);
						fileExplorer.startActivity(fileintent);
						fileExplorer.finish();

					}
				} else {
					ToastUtil.showShortToast(fileExplorer.context, "你还没有选择文件");
					return;
				}
			} else if(fileExplorer.explorerAdapter.checkedStates.size()==0){
				ToastUtil.showShortToast(fileExplorer.context, "当前列表没有文件,不能发送");
			}
		}
	}
}
