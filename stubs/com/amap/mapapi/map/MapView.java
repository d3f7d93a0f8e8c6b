// Stand-in for the AMap map SDK (com.amap.mapapi): a map view without tiles; it keeps the center, zoom and overlays, and lets the user drag the center.
package com.amap.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.amap.mapapi.core.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends View {
	GeoPoint center = new GeoPoint(39904200, 116407400);
	int zoom = 12;
	boolean zoomControls = false;
	private final List overlays = new ArrayList();
	private p moveListener;
	private float lastX, lastY;
	private float downX, downY;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Pixels per microdegree: zoom 18 shows about 0.001 degree per 100 pixels.
	double pixelsPerMicrodegree() {
		return 0.1 * Math.pow(2, zoom - 18);
	}

	// The center.
	public GeoPoint g() {
		return center;
	}

	public e h() {
		return new e(this);
	}

	// The overlays, drawn in order.
	public List i() {
		return overlays;
	}

	public f j() {
		return new f(this);
	}

	// Turns the zoom controls on.
	public void l() {
		zoomControls = true;
	}

	// Told when the user has dragged the map.
	public void a(p listener) {
		moveListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Object overlay : overlays) {
			((a_2) overlay).a(canvas, this, false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastX = downX = event.getX();
			lastY = downY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			GeoPoint moved = j().a((int) (getWidth() / 2 - (event.getX() - lastX)), (int) (getHeight() / 2 - (event.getY() - lastY)));
			center = moved;
			lastX = event.getX();
			lastY = event.getY();
			invalidate();
			return true;
		case MotionEvent.ACTION_UP:
			if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
				for (Object overlay : overlays) {
					if (((a_2) overlay).onTap(this, (int) event.getX(), (int) event.getY())) {
						return true;
					}
				}
			} else if (moveListener != null) {
				moveListener.a();
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
