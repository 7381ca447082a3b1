/*
 * Shows a pooled web page below a title bar. The TITLE extra fills the title, the back button
 * finishes the activity, and the FIND_URL extra is written to ZL_GuideActivity.activityURL before
 * loadWebView runs.
 */
package com.iflytek.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.nationwomovie.R;

/**
 * 带返回栏的H5页面
 */
public class WapBackActivity extends BasePoolActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wap_back);
		((TextView) findViewById(R.id.title_tv)).setText(getIntent().getStringExtra("TITLE"));
		findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Unlike MainActivity, this assigns the extra without an emptiness check, so an absent
		// extra sets activityURL to null.
		ZL_GuideActivity.activityURL = getIntent().getStringExtra("FIND_URL");
		loadWebView();
		((FrameLayout) findViewById(R.id.web_layout)).addView(webViewPool);
	}
}
