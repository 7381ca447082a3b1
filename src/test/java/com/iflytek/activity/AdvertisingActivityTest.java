/*
 * Checks the splash advertisement screen. By default it shows the advertisement drawable as its
 * background. A three-second skip countdown opens MainActivity and finishes the splash, and the
 * skip button does the same at once. Nothing opens after back and teardown. A downloaded guide
 * picture takes the place of the default image.
 */
package com.iflytek.activity;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.widget.Button;
import android.widget.ImageView;

import com.iflytek.MainActivity;
import com.iflytek.nationwomovie.R;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdvertisingActivityTest {

	@Test
	public void countsDownThenOpensMainActivityWithTheDefaultAd() {
		AdvertisingActivity activity = Robolectric.setupActivity(AdvertisingActivity.class);
		ImageView ad = activity.findViewById(R.id.advertising_bg);
		// getCreatedFromResId ties the background to the default advertisement drawable resource.
		assertEquals(R.drawable.advertisement_img, shadowOf(ad.getBackground()).getCreatedFromResId());
		Button skip = activity.findViewById(R.id.skip_btn);
		// Idling runs the first posted tick, so the label reads 3S before any time passes.
		shadowOf(getMainLooper()).idle();
		assertEquals("跳过 3S", skip.getText().toString());
		// Each second of looper time lowers the label by one.
		shadowOf(getMainLooper()).idleFor(1, SECONDS);
		assertEquals("跳过 2S", skip.getText().toString());
		// At one second the countdown is still running and nothing has been started.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// Three more seconds, four in all, must be enough for the launch; the test does not fix
		// the exact second.
		shadowOf(getMainLooper()).idleFor(3, SECONDS);
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The splash must finish itself, so back from MainActivity does not return to it.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void skipOpensMainActivityAtOnce() {
		AdvertisingActivity activity = Robolectric.setupActivity(AdvertisingActivity.class);
		activity.findViewById(R.id.skip_btn).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backDuringTheCountdownOpensNothing() {
		ActivityController<AdvertisingActivity> splash = Robolectric.buildActivity(AdvertisingActivity.class).setup();
		// Back during the countdown, followed by teardown through destroy, must stop the pending
		// ticks: five seconds later, no activity has been started.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		shadowOf(getMainLooper()).idleFor(5, SECONDS);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void showsTheDownloadedGuidePicture() throws Exception {
		// The test writes a picture at download_test/guide.jpg on external storage. When that file
		// is present, the activity is expected to set it as the image drawable and leave the
		// background null.
		File dir = new File(Environment.getExternalStorageDirectory(), "download_test");
		dir.mkdirs();
		// A 9 by 16 JPEG written with ImageIO is enough, since Robolectric runs on the JVM where
		// java.awt is available.
		ImageIO.write(new BufferedImage(9, 16, BufferedImage.TYPE_INT_RGB), "jpg", new File(dir, "guide.jpg"));
		AdvertisingActivity activity = Robolectric.setupActivity(AdvertisingActivity.class);
		ImageView ad = activity.findViewById(R.id.advertising_bg);
		assertNotNull(ad.getDrawable());
		assertNull(ad.getBackground());
	}
}
