/*
 * Stand-in for the share SDK's share board, which no registry serves: open() only logs that the board
 * opened. No share platform is rebuilt.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

public class ShareAction {
	private final Activity activity;

	public ShareAction(Activity activity) {
		this.activity = activity;
	}

	public void open() {
		Log.i("ShareAction", "share board opened on " + activity.getClass().getSimpleName());
	}
}
