/*
 * Drives an app launch under Robolectric. It resolves the package's launcher intent and starts
 * that activity, then reads the splash's skip button while advancing the main looper one second at
 * a time. It then starts whichever activity the splash launched and prints the URL its web view
 * loaded last.
 */
package com.iflytek;

import static android.os.Looper.getMainLooper;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;

import com.iflytek.activity.BasePoolActivity;
import com.iflytek.nationwomovie.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app under Robolectric as a launcher would: README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = start(launch);
		Button skip = splash.findViewById(R.id.skip_btn);
		// The first idle runs whatever the splash posted at once, so the first printout shows the
		// initial label.
		shadowOf(getMainLooper()).idle();
		// The label is printed before each one-second step, so it is read at 0, 1, 2 and 3
		// seconds, and the looper has advanced four seconds in total by the end of the loop.
		for (int i = 0; i < 4; i++) {
			System.out.println("splash: " + skip.getText());
			shadowOf(getMainLooper()).idleFor(1, SECONDS);
		}
		// The next activity comes from the splash shadow's record of started intents and is cast
		// to BasePoolActivity so its web view can be read.
		BasePoolActivity main = (BasePoolActivity) start(shadowOf(splash).getNextStartedActivity());
		System.out.println("main page loads: " + shadowOf(main.webViewPool).getLastLoadedUrl());
	}

	/**
	 * Loads the class named by the intent's component reflectively, so any launcher activity
	 * works, and setup brings it to the resumed, visible state.
	 */
	private static Activity start(Intent intent) throws Exception {
		System.out.println("start " + intent.getComponent().getClassName());
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
