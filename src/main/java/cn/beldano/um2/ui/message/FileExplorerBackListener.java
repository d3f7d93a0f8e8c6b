/*
 * Makes the explorer's on-screen back button behave like the hardware back key by calling
 * onBackPressed.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class FileExplorerBackListener implements OnClickListener{
	final FileExplorer owner;
	FileExplorerBackListener(FileExplorer owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View view) {
		owner.onBackPressed();
	}
	
}
