/*
 * Reports whether a network is usable, and reads the device model, brand and Android release from
 * Build.
 */
package com.iflytek.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public class SystemUtils {
	/**
	 * 是否有可用网络
	 */
	public static boolean getIsNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network, getActiveNetworkInfo gives null, which reads as offline; a
		// network that exists but is not connected also gives false.
		return info != null && info.isConnected();
	}

	public static String getSystemModel() {
		return Build.MODEL;
	}

	public static String getSystemVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getDeviceBrand() {
		return Build.BRAND;
	}
}
