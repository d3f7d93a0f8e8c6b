package cn.beldano.um2.ui.message;

import android.os.Handler;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;
import cn.beldano.um2.toolKits.ToastUtil;

final class LocationHandler extends Handler {
	final LocationFromGaodeMap locationMap;

	LocationHandler(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public final void handleMessage(Message message) {
		// what 0 is a poll tick from LocationPollRunnable; what 1 means the address text is ready.
		switch (message.what) {
		case 0:
			Logger.info("location hd load..." + locationMap.retryCount);
			// Once a fix exists, polling stops and the location client is stopped.
			if (locationMap.locator.isLocated()) {
				Logger.debug("get new local");
				locationMap.polling = false;
				locationMap.longitude = locationMap.locator.getLongitude();
				locationMap.latitude = locationMap.locator.getLatitude();
				locationMap.locationText = locationMap.locator.getAddress();
				locationMap.progressDialog.dismiss();
				locationMap.refreshLocation();
				locationMap.addressView.setText(locationMap.locationText);
				// Errors while stopping are ignored so the fix already applied still stands.
				try {
					if (locationMap.locator.locationClient.isStarted()) {
						locationMap.locator.locationClient.stop();
					}
				} catch (Exception e) {
				}
				break;
			} else {
				// After more than 50 ticks polling ends without a fix.
				if (locationMap.retryCount > 50L) {
					locationMap.polling = false;
				} else {
					// On the fifth tick the dialog closes and the last known location is shown,
					// while polling goes on.
					if (locationMap.retryCount == 5L) {
						locationMap.progressDialog.dismiss();
						ToastUtil.show(locationMap.context, "载入最后一次位置");
						locationMap.refreshLocation();
					}
					locationMap.retryCount += 1L;
				}
				break;
			}
		case 1:
			// In detail mode the text goes into the popup, and only if the popup exists.
			if (!locationMap.detailMode) {
				locationMap.locatingView.setVisibility(8);
				locationMap.addressView.setVisibility(0);
				locationMap.addressView.setText(locationMap.locationText);
			} else {
				if (locationMap.locationPopup != null) {
					locationMap.showLocationPopup(locationMap.getWindow()
							.getDecorView(), locationMap.locationText);
				}
			}
		}

		super.handleMessage(message);
	}
}
