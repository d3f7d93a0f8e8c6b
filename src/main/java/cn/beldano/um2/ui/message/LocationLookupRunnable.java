/*
 * Carries a coordinate pair into fetchAddress on whatever thread runs it; any exception from that
 * call is caught and dropped, so a failed lookup leaves no trace.
 */
package cn.beldano.um2.ui.message;

final class LocationLookupRunnable implements Runnable {
	private final double latitude;
	private final double longitude;
	final LocationFromGaodeMap locationMap;

	LocationLookupRunnable(LocationFromGaodeMap tp, double latitude,
			double longitude) {
		this.locationMap = tp;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public final void run() {
		try {
			LocationFromGaodeMap.fetchAddress(locationMap, latitude, longitude);
		} catch (Exception e) {

		}
	}
}
