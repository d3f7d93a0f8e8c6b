/*
 * Opens the explorer's filter popup when the view is clicked, passing the clicked view and the
 * title layout's height as converted by ToastUtil.dpToPx.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

import cn.beldano.um2.toolKits.ToastUtil;

//弹出下拉菜单
final class FileExplorerPopupClickListener implements View.OnClickListener {
	final FileExplorerNext fileExplorer;

	FileExplorerPopupClickListener(FileExplorerNext tp) {
		fileExplorer = tp;
	}

	@Override
	public final void onClick(View view) {
		fileExplorer.filterPopup.showAtLocation(view, ToastUtil.dpToPx(fileExplorer.context,
				fileExplorer.titleLayout.getHeight()));
	}
}
