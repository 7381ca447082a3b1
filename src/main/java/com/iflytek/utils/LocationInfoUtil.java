/*
 * Stores the latest fix as a JSON string under one SharedPreferences key, and parses it back with
 * Gson on read.
 */
package com.iflytek.utils;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.iflytek.bean.LocationInfo;

/**
 * 保存最近一次定位结果
 */
public class LocationInfoUtil {
	private static final String KEY = "location_info";

	/**
	 * @return 最近一次定位结果，未定位过时为null
	 */
	public static LocationInfo getLocationData() {
		return new Gson().fromJson(SharedUtl.getInstance().getString(KEY), LocationInfo.class);
	}

	public static void saveLocationData(AMapLocation location) {
		LocationInfo info = new LocationInfo();
		// The address field receives the city name, not a street address.
		info.setAddress(location.getCity());
		info.setLongitude(String.valueOf(location.getLongitude()));
		// Coordinates are saved in their double string form; for example, 39.9 is stored as
		// "39.9".
		info.setLatitude(String.valueOf(location.getLatitude()));
		SharedUtl.getInstance().saveString(KEY, new Gson().toJson(info));
	}
}
