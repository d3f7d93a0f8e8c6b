// Stand-in for the AMap map SDK (com.amap.mapapi): a point in microdegrees.
package com.amap.mapapi.core;

public class GeoPoint {
	private final int latitudeE6;
	private final int longitudeE6;

	public GeoPoint(int latitudeE6, int longitudeE6) {
		this.latitudeE6 = latitudeE6;
		this.longitudeE6 = longitudeE6;
	}

	// Longitude in microdegrees.
	public int a() {
		return longitudeE6;
	}

	// Latitude in microdegrees.
	public int b() {
		return latitudeE6;
	}
}
