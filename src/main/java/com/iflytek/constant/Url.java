/*
 * The address sits in a public static field that is not final, so code can reassign it at run
 * time.
 */
package com.iflytek.constant;

public class Url {
	// H5首页：指向本机的站点
	public static String indexUrl = "http://localhost:8080/index.html";
}
