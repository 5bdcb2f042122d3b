/*
 * Stand-in for the Baidu location SDK's com.baidu.location.LocationClientOption (not served by Maven Central).
 * The stand-in LocationClient always reports the configured place, so these settings change nothing.
 */
package com.baidu.location;

public class LocationClientOption {

	public enum LocationMode {
		Hight_Accuracy
	}

	public void setLocationMode(LocationMode mode) {
	}

	public void setCoorType(String coorType) {
	}

	public void setAddrType(String addrType) {
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
	}

	public void setProdName(String prodName) {
	}

	public void disableCache(boolean disable) {
	}

	public void setNeedDeviceDirect(boolean need) {
	}

	public void setPriority(int priority) {
	}
}
