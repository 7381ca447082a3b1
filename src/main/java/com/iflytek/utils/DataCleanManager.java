/*
 * Sums file lengths under a directory recursively, and formats a byte count with a unit that steps
 * by 1024.
 */
package com.iflytek.utils;

import java.io.File;
import java.text.DecimalFormat;

public class DataCleanManager {
	/**
	 * 文件夹下所有文件的大小
	 */
	public static long getFolderSize(File file) {
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += f.isDirectory() ? getFolderSize(f) : f.length();
			}
		}
		return size;
	}

	/**
	 * 格式化大小，如 1.5KB
	 */
	public static String getFormatSize(double size) {
		String[] units = { "B", "KB", "MB", "GB" };
		int i = 0;
		// Each division by 1024 moves up one unit, stopping once the value drops below 1024 or the
		// unit reaches GB; for example, 3072 becomes 3 at index 1, which gives "3KB", and 0 gives
		// "0B".
		while (size >= 1024 && i < units.length - 1) {
			size /= 1024;
			i++;
		}
		return new DecimalFormat("0.##").format(size) + units[i];
	}
}
