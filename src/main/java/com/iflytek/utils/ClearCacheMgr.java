/*
 * deleteFiles empties a directory depth first: each child is emptied, then deleted, so a directory
 * is already empty when delete is called on it. The three roots chosen by cleanCache are emptied
 * but kept. A null root, such as a missing external cache, yields no listing and is skipped.
 */
package com.iflytek.utils;

import android.content.Context;

import com.iflytek.UIAplication;

import java.io.File;

/**
 * 清除应用缓存：内部缓存、外部缓存和webview目录
 */
public class ClearCacheMgr {
	public void cleanCache() {
		Context context = UIAplication.mAppContext;
		deleteFiles(context.getCacheDir());
		deleteFiles(context.getExternalCacheDir());
		deleteFiles(context.getDir("webview", Context.MODE_PRIVATE));
	}

	private void deleteFiles(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File f : files) {
				deleteFiles(f);
				f.delete();
			}
		}
	}
}
