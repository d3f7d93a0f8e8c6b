// Stand-in for the Baidu location SDK (com.baidu.location): the location client (obfuscated name e), fed by Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class e {
	private final Context context;
	private k option = new k();
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private boolean started = false;

	public e(Context context) {
		this.context = context;
	}

	public void a(k option) {
		this.option = option;
	}

	public void b(BDLocationListener listener) {
		listeners.add(listener);
	}

	// Whether the client is started.
	public boolean b() {
		return started;
	}

	// Starts the client and hands the newest fix the phone knows to the listeners.
	public void c() {
		started = true;
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : manager.getProviders(true)) {
				if (!option.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				Location location = manager.getLastKnownLocation(provider);
				if (location != null && (best == null || location.getTime() > best.getTime())) {
					best = location;
				}
			}
		} catch (SecurityException ex) {
			ex.printStackTrace();
		}
		if (best != null) {
			BDLocation fix = new BDLocation(best.getLatitude(), best.getLongitude(), best.getAltitude(), "");
			for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
				listener.onReceiveLocation(fix);
			}
		}
	}

	// Stops the client.
	public void d() {
		started = false;
	}
}
