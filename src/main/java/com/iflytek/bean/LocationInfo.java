/*
 * A plain holder for a saved fix that Gson writes to JSON and reads back: the address field
 * receives the city, and longitude and latitude are kept as strings.
 */
package com.iflytek.bean;

public class LocationInfo {
	private String address;
	private String longitude;
	// 字段名是已保存的定位JSON里的键
	private String getlatitude;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return getlatitude;
	}

	public void setLatitude(String latitude) {
		this.getlatitude = latitude;
	}
}
