/*
 * Filters the explorer's full file list by type when an entry of the filter popup is picked, and
 * hands the result to showFiles. Position 0 shows the full list; positions 1 to 4 keep only names
 * that FileUtils classifies as image, music, video or office files. Each filter builds a new list,
 * so fileItems itself stays whole and every later pick starts again from all files.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.widget.AdapterView;

import cn.beldano.um2.data.file.TransferItem;
import cn.beldano.um2.toolKits.FileUtils;

import java.util.ArrayList;

final class FileExplorerFilterItemClickListener implements AdapterView.OnItemClickListener {
	final FileExplorerNext fileExplorer;

	FileExplorerFilterItemClickListener(FileExplorerNext tp) {
		this.fileExplorer = tp;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The popup closes first for any position, so a position above 4 just closes it and leaves
		// the current list on screen.
		fileExplorer.filterPopup.dismiss();

		ArrayList<TransferItem> fitems;
		switch (position) {
		case 0:
			fileExplorer.showFiles(fileExplorer.fileItems);
			break;
		case 1:
			// Matching items keep their original order; an empty result is still passed to
			// showFiles.
			fitems = new ArrayList<TransferItem>();
			for (int i = 0; i < fileExplorer.fileItems.size(); i++) {
				TransferItem wi = fileExplorer.fileItems.get(i);
				if (FileUtils.isImage(wi.getFileName())) {
					fitems.add(wi);
				}
			}
			fileExplorer.showFiles(fitems);
			break;
		case 2:
			fitems = new ArrayList<TransferItem>();
			for (int i = 0; i < fileExplorer.fileItems.size(); i++) {
				TransferItem wi = fileExplorer.fileItems.get(i);
				if (FileUtils.isMusic(wi.getFileName())) {
					fitems.add(wi);
				}
			}
			fileExplorer.showFiles(fitems);
			break;
		case 3:
			fitems = new ArrayList<TransferItem>();
			for (int i = 0; i < fileExplorer.fileItems.size(); i++) {
				TransferItem wi = fileExplorer.fileItems.get(i);
				if (FileUtils.isVideo(wi.getFileName())) {
					fitems.add(wi);
				}
			}
			fileExplorer.showFiles(fitems);
			break;
		case 4:
			fitems = new ArrayList<TransferItem>();
			for (int i = 0; i < fileExplorer.fileItems.size(); i++) {
				TransferItem wi = fileExplorer.fileItems.get(i);
				if (FileUtils.isOffice(wi.getFileName())) {
					fitems.add(wi);
				}
			}
			fileExplorer.showFiles(fitems);
			break;
		}
	}
}
