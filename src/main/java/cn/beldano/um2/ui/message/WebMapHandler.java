/*
 * Runs the map screen's steps by message code: -1 checks whether a location has arrived, 0 builds
 * and loads the static map image URL, 1 shows obj as a toast, and 2 shows the marker and closes
 * the progress dialog.
 */
package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class WebMapHandler extends Handler{
	final WebMapActivity owner;
	WebMapHandler(WebMapActivity owner){
		this.owner=owner;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {

			case -1:{
				
				Logger.debug("location hd load..." + owner.lastClickTime);
				
				// Once located, clearing firstLoad stops LocationPollTask, d is called on
				// locationClient with any exception ignored, and 2 then 0 are posted, so the
				// dialog closes and reopens while the map loads.
				if (owner.app.isLocated()) {
					 Logger.info("get new local");
					owner.firstLoad = false;

					try {

						if (owner.locationClient != null) {
							owner.locationClient.d();
						}

					} catch (Exception e) {

					}


					owner.handler.obtainMessage(2).sendToTarget();
					owner.handler.obtainMessage(0).sendToTarget();

				} else {
					// lastClickTime counts unlocated polls; counting from 0, the 52nd poll, about
					// 52 seconds in, ends the screen with a failure toast.
					if (owner.lastClickTime > 50) {

						owner.firstLoad = false;
						owner.progressDialog.dismiss();
						ToastUtil.showShortToast(owner.activityContext, "定位失败！");
						owner.finish();

					} else {
						owner.lastClickTime++;
					}
				}

			}break;
			case 0:{
				

				// Zoom levels outside 14 to 18 do nothing here; 15 loads a map, 19 does not.
				if (owner.zoomLevel > 18 || owner.zoomLevel < 14) {

				} else {
					// 按屏幕类型计算图像尺寸

					int screenWidth = owner.webView.getWidth();
					int screenHeight = owner.webView.getHeight();
					switch (owner.cityCode) {
						// Screen type 1 uses two thirds of each WebView dimension with integer
						// division: a width of 1000 gives 1000 / 3 * 2 = 666.
						case 1:
							owner.pointerCount =(int) (screenWidth / 3 * 2);
							owner.downX = (int) (screenHeight / 3 * 2);
							break;
						default:
							owner.pointerCount = screenWidth;
							owner.downX = screenHeight;
							break;
					}
					System.out.println("缩放级别:" + owner.zoomLevel
							+ ",图像宽:" + owner.pointerCount + ",高:" + owner.downX);

					// 经纬度
					owner.longitude = owner.app.getLongitude();
					owner.altitude = owner.app.getLatitude();

					// Both coordinates must be positive or the screen closes with a toast; the URL
					// puts longitude before latitude in center.
					if (owner.longitude > 0 && owner.altitude > 0) {

						owner.address = "http://api.map.baidu.com/staticimage?" + "center="
								+ owner.longitude + ","
								+ owner.altitude + "&zoom=" + owner.zoomLevel + "&width="
								+  owner.pointerCount + "&height=" + owner.downX;

						owner.progressDialog.setMessage("正在加载地图...");
						owner.progressDialog.show();

						owner.webView.loadUrl(owner.address);
					} else {
						ToastUtil.showShortToast(owner.activityContext, "无法获取位置信息！");
						owner.finish();
					}
				}

			}break;

			case 1:{
				Toast.makeText(owner.activityContext, msg.obj.toString(),
			    		   owner.loadState).show();
			}break;

			case 2: {
				owner.show(owner.markerView);
				owner.progressDialog.dismiss();
			}break;
		}
	}
	
}
