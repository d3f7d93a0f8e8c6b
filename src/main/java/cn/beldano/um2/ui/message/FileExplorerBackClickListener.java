/*
 * Forwards any click on the view it is attached to to the explorer's navigateUp method.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

final class FileExplorerBackClickListener implements View.OnClickListener {
	final FileExplorerNext fileExplorer;

	FileExplorerBackClickListener(FileExplorerNext tp) {
		fileExplorer = tp;
	}

	@Override
	public final void onClick(View view) {
		fileExplorer.navigateUp();
	}
}
