// Stand-in for the AMap map SDK (com.amap.mapapi): reverse geocoding (obfuscated name a_2), through Android's Geocoder.
package com.amap.mapapi.a;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;

import java.io.IOException;
import java.util.List;

public class a_2 {
	private final Geocoder geocoder;

	public a_2(Context context) {
		geocoder = new Geocoder(context);
	}

	// The addresses at a point.
	public List<Address> a(double latitude, double longitude) throws com.amap.mapapi.core.a_2 {
		try {
			return geocoder.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			throw new com.amap.mapapi.core.a_2(e.getMessage());
		}
	}
}
