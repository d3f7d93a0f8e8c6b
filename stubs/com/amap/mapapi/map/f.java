// Stand-in for the AMap map SDK (com.amap.mapapi): the projection from points to view pixels (obfuscated name f).
package com.amap.mapapi.map;

import android.graphics.Point;

import com.amap.mapapi.core.GeoPoint;

public class f {
	private final MapView mapView;

	f(MapView mapView) {
		this.mapView = mapView;
	}

	// The pixel of the point, relative to the view's center.
	public Point a(GeoPoint point) {
		double scale = mapView.pixelsPerMicrodegree();
		int x = (int) (mapView.getWidth() / 2 + (point.a() - mapView.center.a()) * scale);
		int y = (int) (mapView.getHeight() / 2 - (point.b() - mapView.center.b()) * scale);
		return new Point(x, y);
	}

	// The point at the pixel.
	public GeoPoint a(int x, int y) {
		double scale = mapView.pixelsPerMicrodegree();
		return new GeoPoint((int) (mapView.center.b() - (y - mapView.getHeight() / 2) / scale),
				(int) (mapView.center.a() + (x - mapView.getWidth() / 2) / scale));
	}
}
