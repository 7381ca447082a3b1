/*
 * Splash-style advert screen shown for about four seconds before MainActivity. onCreate starts a
 * countdown and then picks the advert image: guide.jpg from download_test on external storage if
 * its size is nonzero, otherwise a bundled drawable. Both the skip button and the timer's onFinish
 * start MainActivity and finish this activity. Cancelling the timer in the skip handler and in
 * onDestroy keeps onFinish from launching MainActivity a second time.
 */
package com.iflytek.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.BaseActivity;
import com.iflytek.MainActivity;
import com.iflytek.nationwomovie.R;
import com.iflytek.utils.GetFileSize;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class AdvertisingActivity extends BaseActivity {
	private static final String FILE_PATH = Environment
			.getExternalStorageDirectory() + "/download_test/";
	private ImageView mImgAdvertising;
	private Button mBtnSkip;
	private TimeCount time;
	private GetFileSize getFileSize;
	private long fileSize;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advertising);
		mImgAdvertising = (ImageView) findViewById(R.id.advertising_bg);
		// 4000 ms in total with a tick every 1000 ms; each tick rewrites the skip button label.
		time = new TimeCount(4000, 1000);
		time.start();
		getFileSize = new GetFileSize();
		initView();
		requestFile();
	}

	private void initView() {
		mBtnSkip = (Button) findViewById(R.id.skip_btn);
		mBtnSkip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				time.cancel();
				Intent intent = new Intent(AdvertisingActivity.this,
						MainActivity.class);
				startActivity(intent);
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		time.cancel();
		super.onDestroy();
	}

	/**
	 * 加载本地广告图片
	 */
	private void requestFile() {
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/download_test/" + "guide.jpg");
		try {
			// If the size lookup throws, fileSize keeps its previous value, 0 on first use, so the
			// bundled image is shown.
			fileSize = getFileSize.getFileSizes(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int size = (int) fileSize;
		// A zero size, whether from an empty file or a failed lookup, selects the bundled
		// drawable.
		if (0 == size) {
			mImgAdvertising.setBackgroundResource(R.drawable.advertisement_img);
		} else {
			try {
				FileInputStream fis = new FileInputStream(FILE_PATH
						+ "guide.jpg");
				// decodeStream returns null for data it cannot decode, and setImageBitmap(null)
				// leaves the view without an image.
				Bitmap bitmap = BitmapFactory.decodeStream(fis);
				mImgAdvertising.setImageBitmap(bitmap);
			} catch (FileNotFoundException e) {
				e.printStackTrace();

			}
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			Intent intent = new Intent(AdvertisingActivity.this,
					MainActivity.class);
			startActivity(intent);
			// 定义销毁动画
			overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
			AdvertisingActivity.this.finish();
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			mBtnSkip.setClickable(true);
			// Integer division truncates, so 2999 ms remaining shows as "跳过 2S".
			mBtnSkip.setText("跳过 " + millisUntilFinished / 1000 + "S");
		}
	}
}
