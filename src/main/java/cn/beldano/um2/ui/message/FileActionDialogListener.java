/*
 * Carries out the choice made in the open/delete dialog for one file, reaching the explorer screen
 * through the long-click listener that created it.
 */
package cn.beldano.um2.ui.message;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;

import cn.beldano.um2.toolKits.FileUtils;
import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

import java.io.File;

final class FileActionDialogListener implements OnClickListener{
	final FileItemLongClickListener owner;
	private final File file;
	FileActionDialogListener(FileItemLongClickListener owner,File file){
		this.owner=owner;
		this.file = file;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// which is the index into the menu built in FileItemLongClickListener: 0 opens, 1 deletes,
		// and any other index does nothing; a failed open shows an error toast.
		switch(which){
			case 0:{// 打开
				try {
					FileUtils.openFile(file, owner.owner.context);		

					} catch (Exception e) {
						ToastUtil.showShortToast(owner.owner.context, "打开文件出错");
					}
			}
			break;
			case 1:{// 删除

				// Directories are skipped with no message; after a successful delete the directory
				// on top of pathStack is rescanned and redrawn so the removed file leaves the
				// list.
				if (file.isFile()) {

					if (file.delete()) {
						String path = (String) owner.owner.pathStack.peek();
						Logger.verbose("path:" + path);
						File directory = new File(path);
						owner.owner.fileItems = FileExplorerNext.scanDirectory(directory);
						owner.owner.showFiles(owner.owner.fileItems);
					} else {
						ToastUtil.showShortToast(owner.owner.context, "删除文件失败");
					}
				}
			}
			break;
		}
	}
	

}
