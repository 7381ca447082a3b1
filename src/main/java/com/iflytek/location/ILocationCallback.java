/*
 * Receives the result of one MyLocation request: either the fix or its non-zero error code.
 */
package com.iflytek.location;

import com.amap.api.location.AMapLocation;

public interface ILocationCallback {
	void isLocationComplete(AMapLocation location);

	void isLocationFailed(int resultCode);
}
