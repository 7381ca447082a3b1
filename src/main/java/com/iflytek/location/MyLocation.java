/*
 * Wraps an AMap location client set up for a single fix that tries GPS first. The constructor
 * builds the client on the application context and registers this object as its listener.
 * startLocation begins the request. onLocationChanged stops the client, then either saves a fix
 * with error code 0 through LocationInfoUtil before calling isLocationComplete, or passes any
 * other code to isLocationFailed.
 */
package com.iflytek.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.iflytek.utils.LocationInfoUtil;

/**
 * 单次定位，结果交给回调
 */
public class MyLocation implements AMapLocationListener {
	private AMapLocationClient mClient;
	private ILocationCallback mCallback;

	public MyLocation(Context context, ILocationCallback callback) {
		mCallback = callback;
		mClient = new AMapLocationClient(context.getApplicationContext());
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setOnceLocation(true);
		option.setGpsFirst(true);
		mClient.setLocationOption(option);
		mClient.setLocationListener(this);
	}

	public void startLocation() {
		mClient.startLocation();
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		mClient.stopLocation();
		if (location.getErrorCode() == 0) {
			LocationInfoUtil.saveLocationData(location);
			mCallback.isLocationComplete(location);
		} else {
			mCallback.isLocationFailed(location.getErrorCode());
		}
	}
}
