/*
 * Exercises the mihua JavaScript bridge on a fresh MainActivity. It covers user info storage, the
 * device map, opening pages with and without a back bar, reloading on the main thread, dial and
 * browser intents, cache size and cleaning, and location answers for a GPS fix and for no network.
 * Answers sent back to the page show up as javascript: URLs loaded into the web view.
 */
package com.iflytek.jsinter;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.MainActivity;
import com.iflytek.activity.WapBackActivity;
import com.iflytek.nationwomovie.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BindJSUtilTest {
	/**
	 * The activity, its web view shadow and its bridge are created again before each test by
	 * startMainActivity.
	 */
	private MainActivity activity;
	private ShadowWebView web;
	private BindJSUtil mihua;

	@Before
	public void startMainActivity() {
		activity = Robolectric.setupActivity(MainActivity.class);
		web = shadowOf(activity.webViewPool);
		mihua = (BindJSUtil) web.getJavascriptInterface("mihua");
		// Robolectric's uptime clock starts low, and a 500 ms double-click check such as
		// Util.isFastDoubleClick, measured from zero, would reject a first call; one second clears
		// that window.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
	}

	@Test
	public void keepsAndClearsTheUserInfo() {
		// User info is stored and returned word for word; after clearing, the empty string comes
		// back, the same default SharedUtl.getString gives for a missing key.
		mihua.saveUserInfo("{\"name\":\"li\"}");
		assertEquals("{\"name\":\"li\"}", mihua.getUserInfo());
		mihua.clearUserInfoCache();
		assertEquals("", mihua.getUserInfo());
	}

	@Test
	public void mapDataHoldsDeviceUserAndVersion() {
		Application app = RuntimeEnvironment.getApplication();
		// READ_PHONE_STATE has to be granted before the shadowed device id can be read into the
		// map as imei.
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		mihua.saveUserInfo("u1");
		// getMapData returns one JSON object that mixes device fields, the saved user info as
		// given, and the app_version and app_update strings.
		JsonObject map = JsonParser.parseString(mihua.getMapData()).getAsJsonObject();
		assertEquals(Build.MODEL, map.get("SystemModel").getAsString());
		assertEquals("u1", map.get("getUserInfo").getAsString());
		assertEquals(activity.getString(R.string.app_version), map.get("versioncode").getAsString());
		assertEquals(activity.getString(R.string.app_update), map.get("versiondate").getAsString());
		assertEquals("860000000000001", map.get("imei").getAsString());
	}

	@Test
	public void opensThePageWithABackBarOnce() {
		mihua.OnJSOpenBackPage("http://localhost:8080/news.html", "资讯");
		// The second call comes 100 ms later, inside the double-click window, so only one intent
		// may be started.
		ShadowSystemClock.advanceBy(Duration.ofMillis(100));
		mihua.OnJSOpenBackPage("http://localhost:8080/news.html", "资讯");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(WapBackActivity.class.getName(), intent.getComponent().getClassName());

		// The captured intent, which carries TITLE and FIND_URL, starts a real WapBackActivity to
		// check the title, the loaded URL and the back button.
		WapBackActivity page = Robolectric.buildActivity(WapBackActivity.class, intent).setup().get();
		assertEquals("资讯", ((TextView) page.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("http://localhost:8080/news.html", shadowOf(page.webViewPool).getLastLoadedUrl());
		page.findViewById(R.id.back_btn).performClick();
		assertTrue(page.isFinishing());
	}

	@Test
	public void opensAPageWithoutABackBarInMainActivity() {
		// Without a back bar, the page reopens in a new MainActivity through the FIND_URL extra,
		// and the current activity finishes.
		mihua.OnJSOpenPage("http://localhost:8080/film.html");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://localhost:8080/film.html", intent.getStringExtra("FIND_URL"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reloadsThePageOnTheUiThread() throws Exception {
		// The call runs on a worker thread, as JavaScript calls do; the reload must be posted to
		// the main thread, so none happens until the looper idles.
		Thread bridge = new Thread(() -> mihua.reloadPage());
		bridge.start();
		bridge.join();
		assertEquals(0, web.getReloadInvocations());
		shadowOf(getMainLooper()).idle();
		assertEquals(1, web.getReloadInvocations());
	}

	@Test
	public void dialsAndOpensTheBrowser() {
		// goToCall only opens the dialer with a tel: URI and places no call; goToBrowser hands the
		// URL to an ACTION_VIEW intent.
		mihua.goToCall("10010");
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10010", dial.getDataString());
		mihua.goToBrowser("http://localhost:8080/app.apk");
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://localhost:8080/app.apk", view.getDataString());
	}

	@Test
	public void reportsAndCleansTheCache() throws Exception {
		// One 1024-byte file in each cache root, the webview one nested in subfolder c, sums to 3
		// × 1024 = 3072 bytes; one division by 1024 gives "3KB", and after cleaning, 0 bytes gives
		// "0B".
		write(new File(activity.getCacheDir(), "a"));
		write(new File(activity.getExternalCacheDir(), "b"));
		write(new File(activity.getDir("webview", Context.MODE_PRIVATE), "c/d"));
		assertEquals("3KB", mihua.getAppCacheValue());
		mihua.cleanWebViewCache();
		assertEquals("0B", mihua.getAppCacheValue());
	}

	private static void write(File file) throws Exception {
		// mkdirs also creates the nested c folder under the webview directory.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(new byte[1024]);
		out.close();
	}

	@Test
	public void answersLatitudeAndLongitudeFromAGpsFix() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		// Before any fix has arrived, the answer is the empty string.
		assertEquals("", mihua.GetLatitudeAndLongitude());

		// A GPS fix with 5 m accuracy; each pass refreshes its wall-clock and elapsed-realtime
		// stamps, so the location service sees a current fix.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		fix.setAccuracy(5);
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		// Delivery goes through the SDK's own thread, so each pass advances the clock, feeds the
		// fix, sleeps briefly and idles the main looper, up to 100 times, until a javascript: URL
		// has been loaded.
		for (int i = 0; i < 100 && !web.getLastLoadedUrl().startsWith("javascript:"); i++) {
			ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
			fix.setTime(System.currentTimeMillis());
			fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
			shadowOf(lm).simulateLocation(fix);
			Thread.sleep(100);
			shadowOf(getMainLooper()).idle();
		}
		// the SDK answers in its own (shifted) coordinates near the fix
		String url = web.getLastLoadedUrl();
		// The page callback must receive latitude, then longitude, then a true success flag and
		// the success message, each as a literal argument.
		assertTrue(url, url.matches("javascript:SetLatitudeAndLongitude\\('39\\.9\\d*','116\\.4\\d*',true,'定位成功'\\)"));
		// Splitting on single quotes puts latitude at index 1 and longitude at index 3, and
		// GetLatitudeAndLongitude must answer longitude first; for example, "116.4…,39.9…".
		String[] parts = url.split("'");
		assertEquals(parts[3] + "," + parts[1], mihua.GetLatitudeAndLongitude());
	}

	@Test
	public void failsToLocateWithoutNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		// A null active network is what SystemUtils.getIsNetwork reads as offline.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// The call returns the empty string at once; the toast and the failure callback are posted
		// to the main looper, hence the idle before checking them.
		assertEquals("", mihua.GetCurrentPosition());
		shadowOf(getMainLooper()).idle();
		assertEquals("请检查您的网络连接", ShadowToast.getTextOfLatestToast());
		assertEquals("javascript:SetCurrentPosition('',false,'定位失败')", web.getLastLoadedUrl());
	}
}
