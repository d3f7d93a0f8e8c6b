/*
 * Reacts to the map callback a() by reading a point from the map view, turning its two digit
 * strings into decimal latitude and longitude, and storing them on the activity. It then adds the
 * location overlay, hides the address, plays the map_jump animation on the centre layer, shows the
 * progress bar and calls sendLocationAsync with the new coordinates.
 */
package cn.beldano.um2.ui.message;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import cn.beldano.um2.R;
import cn.beldano.um2.toolKits.Logger;

import org.json.JSONException;

final class LocationFixListener implements com.amap.mapapi.map.p {
	final LocationFromGaodeMap locationMap;

	LocationFixListener(LocationFromGaodeMap tp) {
		locationMap = tp;
	}

	@Override
	public void a() {
		locationMap.geoPoint = locationMap.mapView
				.g();
		String latitudeText = String.valueOf(locationMap.geoPoint.b());
		String longitudeText = String
				.valueOf(locationMap.geoPoint.a());
		// Latitude keeps exactly two whole-number digits: "39908692" becomes 39.908692; a text
		// shorter than two characters would make substring throw.
		double lat = Double.parseDouble((new StringBuilder(String
				.valueOf(latitudeText.substring(0, 2)))).append(".").append(
				latitudeText.substring(2)).toString());
		// Longitude keeps its last 6 digits as decimals, e.g. "116397128" gives 116.397128.
		double lng = Double.parseDouble((new StringBuilder(String
				.valueOf(longitudeText.substring(0, longitudeText.length() - 6)))).append(".").append(
				longitudeText.substring(longitudeText.length() - 6)).toString());
		locationMap.latitude = lat;
		locationMap.longitude = lng;
		Logger.info((new StringBuilder("myLatitude:")).append(lat).append(
				" myLongitude: ").append(lng).toString());

		try {
			if (false) {
				throw new JSONException("");
			} else {
				this.locationMap.addLocationOverlay();
				this.locationMap.addressView.setVisibility(View.GONE);
				Animation animation = AnimationUtils.loadAnimation(
						this.locationMap.context, R.anim.map_jump);
				this.locationMap.centerLayerView.startAnimation(animation);
				// LocationHandler hides this bar again on message 1 when fromAdapterItem is false.
				this.locationMap.progressBar.setVisibility(View.VISIBLE);

				LocationFromGaodeMap.sendLocationAsync(locationMap, lat, lng);
			}
		} catch (JSONException e) {
			this.locationMap.reverseGeocode(lat, lng);
			e.printStackTrace();
		}
	}
}
