/*
 * Debounces repeated taps with one static timestamp that every caller shares.
 */
package com.iflytek.utils;

import android.os.SystemClock;

public class Util {
	private static long lastClickTime;

	/**
	 * 距上次调用不足500毫秒时为true，防止重复打开页面
	 */
	public static boolean isFastDoubleClick() {
		long time = SystemClock.uptimeMillis();
		long timeD = time - lastClickTime;
		// A rejected call leaves lastClickTime unchanged, so the window counts from the last
		// accepted call; for example, with calls at 1000 ms and 1300 ms, the second is rejected.
		if (0 < timeD && timeD < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
