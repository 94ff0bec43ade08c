// Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation): the getters the
// app calls. locType uses Baidu's codes: 61 GPS fix, 161 network fix, 62 no fix.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	private final int locType;
	private final double latitude;
	private final double longitude;
	private final String city;

	/**
	 * The real BDLocation can be built and filled by any code; here only code in this package can
	 * build one.
	 */
	BDLocation(int locType, double latitude, double longitude, String city) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
