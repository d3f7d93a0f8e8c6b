// Stand-in for the Baidu location SDK (com.baidu.location): one location fix.
package com.baidu.location;

/**
 * Holds one fix's four values, set by the constructor and only read after that.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	private final double altitude;
	private final String addrStr;

	public BDLocation(double latitude, double longitude, double altitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.altitude = altitude;
		this.addrStr = addrStr;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getAltitude() {
		return altitude;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
