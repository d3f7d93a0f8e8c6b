/*
 * Keeps the location screen's overlay items in its own list: addItem appends one and then calls
 * b(), a() reports the count and a(int) returns an item by index, so indexes follow insertion
 * order. In b(int) the chosen item's screen point is recorded on the activity and the address
 * popup is shown.
 */
package cn.beldano.um2.ui.message;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.amap.mapapi.core.OverlayItem;
import com.amap.mapapi.map.MapView;

import java.util.ArrayList;
import java.util.List;

final class LocationOverlay extends com.amap.mapapi.map.a_2 {
	private Context context;
	private List items = new ArrayList();
	final LocationFromGaodeMap locationMap;

	public LocationOverlay(LocationFromGaodeMap tp, Drawable drawable,
			Context context) {
		super(a(drawable));
		locationMap = tp;
		this.context = context;
	}

	@Override
	public final int a() {
		return this.items.size();
	}

	@Override
	protected final OverlayItem a(int i) {
		return (OverlayItem) this.items.get(i);
	}

	@Override
	public final void a(Canvas canvas, MapView mapView,
			boolean shadow) {
		super.a(canvas, mapView, shadow);
	}

	public final void addItem(OverlayItem item) {
		this.items.add(item);
		b();
	}

	@Override
	protected final boolean b(int index) {
		// Stores the Point that the map view's j().a() returns for the item in screenPoint before
		// showing the popup with addressInfo, and always returns true.
		OverlayItem item = (OverlayItem) this.items.get(index);
		Point point = this.locationMap.mapView.j()
				.a(item.b());
		locationMap.screenPoint = point;
		this.locationMap.showPopup(locationMap.getWindow()
				.getDecorView(), this.locationMap.addressInfo);
		return true;
	}
}
