/*
 * Keeps the application context and three page-load tracking codes in static fields. onCreate
 * fills mAppContext, which SharedUtl and ClearCacheMgr read, so those classes work only once the
 * application has been created.
 */
package com.iflytek;

import android.app.Application;
import android.content.Context;

public class UIAplication extends Application {
	public static Context mAppContext;
	// 页面加载的埋点：start_code、success_code、error_code
	public static String startCode;
	public static String successCode;
	public static String errorCode;

	@Override
	public void onCreate() {
		super.onCreate();
		mAppContext = getApplicationContext();
	}

	public void setStartCode(String code) {
		startCode = code;
	}

	public void setSuccessCode(String code) {
		successCode = code;
	}

	public void setErrorCode(String code) {
		errorCode = code;
	}
}
