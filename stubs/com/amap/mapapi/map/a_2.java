// Stand-in for the AMap map SDK (com.amap.mapapi): an overlay of markers (obfuscated name a_2).
package com.amap.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.OverlayItem;

public abstract class a_2 {
	private final Drawable marker;

	public a_2(Drawable marker) {
		this.marker = marker;
	}

	// Puts the drawable's anchor at its bottom center.
	protected static Drawable a(Drawable drawable) {
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		drawable.setBounds(-w / 2, -h, w - w / 2, 0);
		return drawable;
	}

	// Number of items.
	public abstract int a();

	// The item at the index.
	protected abstract OverlayItem a(int index);

	// Draws every item's marker at its point.
	public void a(Canvas canvas, MapView mapView, boolean shadow) {
		if (shadow) {
			return;
		}
		for (int i = 0; i < a(); i++) {
			Point point = mapView.j().a(a(i).b());
			canvas.save();
			canvas.translate(point.x, point.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	// Called after items were added.
	protected void b() {
	}

	// A tap on the item; true when handled.
	protected boolean b(int index) {
		return false;
	}

	// Hands a tap at the pixel to the item under it.
	boolean onTap(MapView mapView, int x, int y) {
		for (int i = 0; i < a(); i++) {
			Point point = mapView.j().a(a(i).b());
			if (marker.getBounds().contains(x - point.x, y - point.y)) {
				return b(i);
			}
		}
		return false;
	}
}
