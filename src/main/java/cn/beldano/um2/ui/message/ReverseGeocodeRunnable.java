/*
 * Looks up addresses for a coordinate pair through locationManager.a, builds one readable string
 * from the first result into addressInfo, then sends message 1 so LocationHandler shows it. A null
 * or empty result sends nothing and leaves addressInfo as it was, and an a_2 exception is
 * swallowed in the same way.
 */
package cn.beldano.um2.ui.message;

import android.location.Address;
import android.os.Message;

import cn.beldano.um2.toolKits.Logger;

import java.util.List;

/** 逆向地理编码任务：将坐标转换为可读地址 */
final class ReverseGeocodeRunnable implements Runnable {
	private final double latitude;
	private final double longitude;
	final LocationFromGaodeMap locationMap;

	ReverseGeocodeRunnable(LocationFromGaodeMap locationfromgaodemap,
			double latitude, double longitude) {
		locationMap = locationfromgaodemap;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final void run() {
		try {
			List<Address> addressList = locationMap.locationManager
					.a(latitude,longitude);
			if (addressList != null && addressList.size() > 0) {
				Address address = addressList.get(0);
				// The parts are joined with no separators and "附近" is appended; a missing part
				// shows up as the text "null", since string concatenation writes null that way.
				locationMap.addressInfo = String.valueOf(address
						.getAdminArea())
						+ address.getSubLocality()
						+ address.getFeatureName() + "附近";
				Logger.info((new StringBuilder("locationInfor:"))
						.append(locationMap.addressInfo).toString());
				Message message = locationMap.handler
						.obtainMessage(1);
				message.sendToTarget();
			}

		} catch (com.amap.mapapi.core.a_2 e) {
		}
	}
}
