/*
 * Follows web page loading for the map: below 100 it writes the percentage into the progress
 * dialog, and at 100 it posts what 2, which shows the marker and dismisses the dialog.
 */
package cn.beldano.um2.ui.message;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class MapProgressChromeClient extends WebChromeClient{
	final WebMapActivity owner;
	MapProgressChromeClient(WebMapActivity owner){
		this.owner=owner;
	}
    @Override  
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
		if (newProgress == 100) {

			owner.handler.obtainMessage(2).sendToTarget();

		} else {
			owner.progressDialog.setMessage("正在加载地图..." + newProgress + "%");
		}
	}  
}
