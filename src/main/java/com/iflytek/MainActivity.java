/*
 * Hosts the pooled web view as the home screen, with a status text centred over it in a
 * FrameLayout. A non-empty FIND_URL extra is copied into ZL_GuideActivity.activityURL before
 * loadWebView runs. The activity registers itself as the load callback, so page start and error
 * show the status text and success hides it.
 */
package com.iflytek;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.activity.BasePoolActivity;
import com.iflytek.activity.ZL_GuideActivity;
import com.iflytek.utils.StringUtil;

/**
 * 首页：加载H5页面，FIND_URL 有值时加载该页面
 */
public class MainActivity extends BasePoolActivity implements BasePoolActivity.LoadCallBack {
	private TextView mTvStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTvStatus = new TextView(this);
		String findUrl = getIntent().getStringExtra("FIND_URL");
		if (!StringUtil.isEmpty(findUrl)) {
			ZL_GuideActivity.activityURL = findUrl;
		}
		setLoadCallBack(this);
		loadWebView();
		FrameLayout layout = new FrameLayout(this);
		// The web view is added first so the status text, added second, draws on top of it; the
		// tests find the status text as child index 1.
		layout.addView(webViewPool);
		layout.addView(mTvStatus, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(layout);
	}

	@Override
	public void onBegin() {
		showStatus("正在加载中");
	}

	@Override
	public void onError() {
		showStatus("加载出错，请检查网络连接～");
	}

	@Override
	public void onSuccess() {
		mTvStatus.setVisibility(View.GONE);
	}

	private void showStatus(String text) {
		mTvStatus.setText(text);
		mTvStatus.setVisibility(View.VISIBLE);
	}
}
