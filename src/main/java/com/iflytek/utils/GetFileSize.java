/*
 * Reads one file's byte length through File.exists and File.length.
 */
package com.iflytek.utils;

import java.io.File;

public class GetFileSize {
	/**
	 * 文件大小，文件不存在时为0
	 */
	public long getFileSizes(File f) throws Exception {
		return f.exists() ? f.length() : 0;
	}
}
