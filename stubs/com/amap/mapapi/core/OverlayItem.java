// Stand-in for the AMap map SDK (com.amap.mapapi): one marker of an overlay.
package com.amap.mapapi.core;

public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	// The marker's point.
	public GeoPoint b() {
		return point;
	}
}
