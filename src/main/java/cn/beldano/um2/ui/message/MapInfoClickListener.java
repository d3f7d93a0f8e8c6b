/*
 * Shows the map's current parameters as a toast via what 1: screen type from cityCode, zoom level,
 * image width and height held in pointerCount and downX, longitude, and latitude held in altitude.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.View.OnClickListener;

final class MapInfoClickListener implements OnClickListener{
	final WebMapActivity owner;
	MapInfoClickListener(WebMapActivity owner){
		this.owner=owner;
	}
	@Override
	public void onClick(View v) {

		StringBuffer info = new StringBuffer();
		
		info.append("屏幕类型:"+owner.cityCode)
			.append("\n缩放级别:"+owner.zoomLevel)
			.append("\n图像宽:"+owner.pointerCount+",高:"+owner.downX)
			.append("\n经度:"+owner.longitude)
			.append("\n纬度:"+owner.altitude);
			
		
		owner.handler.obtainMessage(1, info.toString()).sendToTarget();
	}
}
