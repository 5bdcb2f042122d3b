/*
 * Stand-in for the Baidu location SDK's com.baidu.location.BDLocation (not served by Maven Central):
 * one fix as LocationClient reports it.
 */
package com.baidu.location;

public class BDLocation {

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String time;

	BDLocation(double latitude, double longitude, String city, String time) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.time = time;
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return 161; // 网络定位结果
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return 0;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return "";
	}
}
