/*
 * Listener for location fixes. Each non-null fix has its latitude, longitude, altitude and address
 * string copied into MyApp through its setters. A null fix is ignored and leaves the previously
 * stored values in place.
 */
package cn.beldano.um2.data;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * Stores each location fix in the app's settings.
 */
public final class LocationUpdater implements BDLocationListener {
	private final MyApp app;

	public LocationUpdater(MyApp app) {
		this.app = app;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		app.setLatitude(location.getLatitude());
		app.setLongitude(location.getLongitude());
		app.setAltitude(location.getAltitude());
		app.setAddressInfo(location.getAddrStr());
	}
}
