/*
 * Zooms the map in one step through changeZoom(true), the same call a widening pinch makes.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class ZoomInClickListener implements OnClickListener{
	final WebMapActivity owner;
	ZoomInClickListener(WebMapActivity owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {
		owner.changeZoom(true);
	}
}
