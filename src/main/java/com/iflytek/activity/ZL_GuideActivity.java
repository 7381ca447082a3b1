/*
 * Holds one static page address shared by every activity that sets or reads it.
 */
package com.iflytek.activity;

public class ZL_GuideActivity {
	// 下次加载网页时要打开的页面，用后清空
	public static String activityURL;
}
