/*
 * Saves and sends the current location, passing the coordinates both as numbers and as a "lat:lng"
 * string such as "39.9:116.4", then closes the map screen.
 */
package cn.beldano.um2.ui.message;

import android.view.View;

final class LocationSaveClickListener implements View.OnClickListener {
	final LocationFromGaodeMap locationMap;

	LocationSaveClickListener(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public final void onClick(View view) {
		LocationFromGaodeMap.saveAndSendLocation(locationMap, locationMap.umid, locationMap.contactNumber, locationMap.contactName, locationMap.latitude+":"+locationMap.longitude,locationMap.addressInfo, locationMap.latitude, locationMap.longitude);
		locationMap.finish();
	}
}
