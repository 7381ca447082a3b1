package com.iflytek.bean;

public class LocationInfo {
	private String address;
	private String longitude;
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

	public String getGetlatitude() {
		return getlatitude;
	}

	public void setGetlatitude(String getlatitude) {
		this.getlatitude = getlatitude;
	}
}
