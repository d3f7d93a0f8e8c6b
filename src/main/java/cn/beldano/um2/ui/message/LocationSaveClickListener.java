package cn.beldano.um2.ui.message;

import android.view.View;

final class LocationSaveClickListener implements View.OnClickListener {
	final LocationFromGaodeMap locationMap;

	LocationSaveClickListener(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public final void onClick(View view) {
		// The third value is the coordinates written as "lat:lng".
		LocationFromGaodeMap.saveLocation(locationMap, locationMap.contactName, locationMap.contactNumber, locationMap.umid, locationMap.latitude+":"+locationMap.longitude,locationMap.locationText, locationMap.latitude, locationMap.longitude);
		locationMap.finish();
	}
}
