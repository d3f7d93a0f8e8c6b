// Stand-in for the Baidu location SDK (com.baidu.location): the location client (obfuscated name e), fed by Android's LocationManager, with addresses from the reverse geocoder of the setting um.geocode.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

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

	// Starts the client and looks up the newest fix the phone knows off the main thread (when the
	// option asks for the address, it comes from the reverse geocoder), then hands it to the
	// listeners on the main thread.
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
			final Location found = best;
			new Thread() {
				public void run() {
					String address = "all".equals(option.addrType) ? address(found.getLatitude(), found.getLongitude()) : "";
					// The fix keeps the platform's raw coordinates whatever coordinate type the
					// options name, while Baidu's client converts its fixes to the requested
					// system.
					final BDLocation fix = new BDLocation(found.getLatitude(), found.getLongitude(), found.getAltitude(), address);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
								listener.onReceiveLocation(fix);
							}
						}
					});
				}
			}.start();
		}
	}

	// The address of a place from the reverse geocoder of the setting um.geocode (the one the
	// app's map asks); "" when there is no geocoder or it knows none.
	private static String address(double latitude, double longitude) {
		String base = System.getProperty("um.geocode");
		if (base == null) {
			return "";
		}
		try {
			URL url = new URL(base + "/maps/api/geocode/json?latlng=" + latitude + "," + longitude + "&language=zh-CN");
			try (InputStream in = url.openStream()) {
				JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
				if ("OK".equals(answer.getString("status"))) {
					return answer.getJSONArray("results").getJSONObject(0).getString("formatted_address");
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	// Stops the client.
	public void d() {
		started = false;
	}
}
