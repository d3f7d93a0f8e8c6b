/*
 * Drives the map screen from two messages: what 0 is the once-per-second poll sent by
 * LocationPollRunnable, and what 1 follows an address lookup, as sent by ReverseGeocodeRunnable.
 * Polling ends when this handler sets active to false, either after a fix or after too many ticks.
 */
package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class LocationHandler extends Handler {
	final LocationFromGaodeMap locationMap;

	LocationHandler(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			Logger.info("location hd load..." + locationMap.lastUpdateTime);
			// On a fix the coordinates and address come from the app object, the dialog closes,
			// the overlay is drawn, and locationClient gets d() when b() is true, with any
			// exception ignored.
			if (locationMap.app.isLocated()) {
				Logger.debug("get new local");
				locationMap.active = false;
				locationMap.longitude = locationMap.app.getLongitude();
				locationMap.latitude = locationMap.app.getLatitude();
				locationMap.addressInfo = locationMap.app.getAddressInfo();
				locationMap.progressDialog.dismiss();
				locationMap.addLocationOverlay();
				locationMap.addressView.setText(locationMap.addressInfo);
				try {
					if (locationMap.app.locationClient.b()) {
						locationMap.app.locationClient.d();
					}
				} catch (Exception e) {
				}
				break;
			} else {
				// Without a fix lastUpdateTime counts ticks: at exactly 5 the dialog closes and
				// the last known position is drawn, and once it passes 50 polling stops, so from 0
				// that is 51 unlocated ticks before giving up.
				if (locationMap.lastUpdateTime > 50L) {
					locationMap.active = false;
				} else {
					if (locationMap.lastUpdateTime == 5L) {
						locationMap.progressDialog.dismiss();
						ToastUtil.showShortToast(locationMap.context, "载入最后一次位置");
						locationMap.addLocationOverlay();
					}
					locationMap.lastUpdateTime += 1L;
				}
				break;
			}
		case 1:
			// Message 1 shows the address in the bar unless the screen came from an adapter item,
			// in which case it opens the popup only when popupWindow exists.
			if (!locationMap.fromAdapterItem) {
				locationMap.progressBar.setVisibility(View.GONE);
				locationMap.addressView.setVisibility(View.VISIBLE);
				locationMap.addressView.setText(locationMap.addressInfo);
			} else {
				if (locationMap.popupWindow != null) {
					locationMap.showPopup(locationMap.getWindow()
							.getDecorView(), locationMap.addressInfo);
				}
			}
		}

		super.handleMessage(message);
	}
}
