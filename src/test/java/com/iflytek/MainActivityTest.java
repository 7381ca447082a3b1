/*
 * Checks MainActivity's web behaviour through the web view's shadow: the first URL loaded, the
 * four JavaScript bridges and the mixed-content setting, page events that drive loadStatus, the
 * tracking codes, a toast and the status text, the handoff of weixin links and the cancelling of
 * SSL errors, the back key under different page flags, and the share and counter bridges.
 */
package com.iflytek;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.iflytek.activity.BasePoolActivity;
import com.iflytek.constant.Url;
import com.iflytek.jsinter.BindJSUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void loadsTheHomePageWithItsBridges() {
		// setupActivity runs onCreate through onResume, so loadWebView has already run and the
		// shadow has recorded the URL.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowWebView web = shadowOf(activity.webViewPool);
		assertEquals(Url.indexUrl, web.getLastLoadedUrl());
		// The mihua bridge must be a BindJSUtil, since BindJSUtilTest casts it to that type.
		assertTrue(web.getJavascriptInterface("mihua") instanceof BindJSUtil);
		assertNotNull(web.getJavascriptInterface("mihuaShare"));
		assertNotNull(web.getJavascriptInterface("mihuaFlag"));
		assertNotNull(web.getJavascriptInterface("mihuaNum"));
		// webSetting is expected to refuse mixed HTTP content inside HTTPS pages.
		assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, activity.webSetting.getMixedContentMode());
	}

	@Test
	public void loadsTheFindUrlPageWhenGiven() {
		// The FIND_URL extra replaces the home page; MainActivity routes it through
		// ZL_GuideActivity.activityURL before loadWebView runs.
		Intent intent = new Intent().putExtra("FIND_URL", "http://localhost:8080/film.html");
		MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("http://localhost:8080/film.html", shadowOf(activity.webViewPool).getLastLoadedUrl());
	}

	@Test
	public void pageEventsSetStatusTrackingAndToast() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		WebView view = activity.webViewPool;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// The status text is the second child of the FrameLayout that MainActivity builds, so this
		// lookup depends on the order in which the views are added.
		TextView status = (TextView) ((FrameLayout) view.getParent()).getChildAt(1);

		// Starting a load sets loadStatus to 1 and the start code to "0", shows the loading text,
		// and hides the web view until a load succeeds.
		client.onPageStarted(view, Url.indexUrl, null);
		assertEquals(1, activity.loadStatus);
		assertEquals("0", UIAplication.startCode);
		assertEquals("正在加载中", status.getText().toString());
		assertEquals(View.VISIBLE, status.getVisibility());
		assertEquals(View.GONE, view.getVisibility());

		// The error arrives before onPageFinished, which then has to finish the load as failed
		// (status 3 and error code "2") rather than as succeeded; both the network toast and
		// onError's status text must appear.
		client.onReceivedError(view, WebViewClient.ERROR_CONNECT, "refused", Url.indexUrl);
		client.onPageFinished(view, Url.indexUrl);
		assertEquals(3, activity.loadStatus);
		assertEquals("2", UIAplication.errorCode);
		assertEquals("加载失败，请检查您的网络连接~", ShadowToast.getTextOfLatestToast());
		assertEquals("加载出错，请检查网络连接～", status.getText().toString());

		// A clean start and finish after the failure must reset the state to 2, hide the status
		// text and show the web view again, so the error state cannot carry over into the next
		// load.
		client.onPageStarted(view, Url.indexUrl, null);
		client.onPageFinished(view, Url.indexUrl);
		assertEquals(2, activity.loadStatus);
		assertEquals("1", UIAplication.successCode);
		assertEquals(View.GONE, status.getVisibility());
		assertEquals(View.VISIBLE, view.getVisibility());
	}

	@Test
	public void wechatPayLinksGoToTheSystemAndSslErrorsAreCancelled() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		WebView view = activity.webViewPool;
		WebViewClient client = shadowOf(view).getWebViewClient();
		// Returning true means the web view does not load the weixin link itself; instead the
		// activity starts an ACTION_VIEW intent that carries the same URI.
		assertTrue(client.shouldOverrideUrlLoading(view, "weixin://wap/pay?prepayid=1"));
		Intent pay = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("weixin://wap/pay?prepayid=1", pay.getDataString());

		// A one-element array lets the anonymous handler record the call. Because the SslError
		// passed is null, the client is expected to cancel without reading it.
		final boolean[] cancelled = { false };
		client.onReceivedSslError(view, new SslErrorHandler() {
			@Override
			public void cancel() {
				cancelled[0] = true;
			}
		}, null);
		assertTrue(cancelled[0]);
	}

	@Test
	public void backKeyFollowsThePageFlag() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowWebView web = shadowOf(activity.webViewPool);
		BasePoolActivity.GetFlag flag = (BasePoolActivity.GetFlag) web.getJavascriptInterface("mihuaFlag");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		// Flag "4" with no history makes the back key call the page's goBackButton4 function.
		flag.getFlagNum("4");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("javascript:goBackButton4()", web.getLastLoadedUrl());

		// Once the web view has history, the same flag leads to goBack instead, so history comes
		// before the page function here.
		web.setCanGoBack(true);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals(1, web.getGoBackInvocations());

		// Flag "3" skips history: the key shows the exit toast, and the goBack count stays at 1
		// even though history is still available.
		flag.getFlagNum("3");
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出沃电影", ShadowToast.getTextOfLatestToast());
		assertEquals(1, web.getGoBackInvocations());
	}

	@Test
	public void shareAndCounterBridgesKeepWhatThePageGives() throws Exception {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		ShadowWebView web = shadowOf(activity.webViewPool);
		BasePoolActivity.OpenShareMenu share = (BasePoolActivity.OpenShareMenu) web.getJavascriptInterface("mihuaShare");
		// The bridge is called on a worker thread, as a WebView calls JavaScript interfaces. The
		// share fields and board must wait for the main looper, hence no ShareAction log before
		// idle and exactly one after it.
		Thread bridge = new Thread(() -> share.ShareMenu("影片", "好看", "http://localhost:8080/film.html"));
		bridge.start();
		bridge.join();
		assertEquals(0, ShadowLog.getLogsForTag("ShareAction").size());
		shadowOf(getMainLooper()).idle();
		assertEquals("影片", activity.shareTitle);
		assertEquals("好看", activity.shareContent);
		assertEquals("http://localhost:8080/film.html", activity.shareUrl);
		assertEquals(1, ShadowLog.getLogsForTag("ShareAction").size());

		// changeNum keeps the string it is given, and yesNum returns it unchanged.
		BasePoolActivity.UpdateNum num = (BasePoolActivity.UpdateNum) web.getJavascriptInterface("mihuaNum");
		num.changeNum("5");
		assertEquals("5", num.yesNum());
	}
}
