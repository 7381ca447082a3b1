/*
 * Reads and writes strings in the private "womovie" preferences file. The file is fetched again
 * through UIAplication.mAppContext on every call, so the application must already be created.
 */
package com.iflytek.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.iflytek.UIAplication;

public class SharedUtl {
	private static final SharedUtl instance = new SharedUtl();

	public static SharedUtl getInstance() {
		return instance;
	}

	private SharedPreferences getPreferences() {
		return UIAplication.mAppContext.getSharedPreferences("womovie", Context.MODE_PRIVATE);
	}

	public void saveString(String key, String value) {
		// apply writes to disk in the background, but the new value is visible to getString at
		// once.
		getPreferences().edit().putString(key, value).apply();
	}

	public String getString(String key) {
		// A missing key returns the empty string, never null.
		return getPreferences().getString(key, "");
	}

	public void deleteDataByKey(String key) {
		getPreferences().edit().remove(key).apply();
	}
}
