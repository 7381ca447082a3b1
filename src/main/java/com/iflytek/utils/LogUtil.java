/*
 * A single shared logger that writes info lines under one fixed tag.
 */
package com.iflytek.utils;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "iflytek";
	private static final LogUtil instance = new LogUtil();

	public static LogUtil getInstance() {
		return instance;
	}

	public void i(String msg) {
		Log.i(TAG, msg);
	}
}
