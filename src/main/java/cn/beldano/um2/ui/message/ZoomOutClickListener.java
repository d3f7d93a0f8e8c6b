/*
 * Zooms the map out one step through changeZoom(false), the same call a narrowing pinch makes.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class ZoomOutClickListener implements OnClickListener{
	final WebMapActivity owner;
	ZoomOutClickListener(WebMapActivity owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		owner.changeZoom(false);
	}
}
