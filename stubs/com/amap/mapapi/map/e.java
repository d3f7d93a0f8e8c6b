// Stand-in for the AMap map SDK (com.amap.mapapi): the map controller (obfuscated name e).
package com.amap.mapapi.map;

import com.amap.mapapi.core.GeoPoint;

public class e {
	private final MapView mapView;

	e(MapView mapView) {
		this.mapView = mapView;
	}

	// Sets the zoom level.
	public void a(int zoom) {
		mapView.zoom = zoom;
		mapView.invalidate();
	}

	// Centers the map on the point.
	public void b(GeoPoint point) {
		mapView.center = point;
		mapView.invalidate();
	}
}
