/*
 * Base activity that hosts one WebView running the H5 pages and bridges them to native code.
 * loadWebView creates the WebView once; setPoolWebView then configures it, registers four
 * JavaScript interfaces and installs a client. That client tracks load state and notifies an
 * optional LoadCallBack. It then loads either a one-shot URL left in ZL_GuideActivity.activityURL
 * or Url.indexUrl. Pages push state back through the bridges: a page flag that steers the back
 * key, a shared number string, and share title, content and url for ShareAction. The back key is
 * handed to page JavaScript functions or handled by a press-twice-to-exit rule.
 */
package com.iflytek.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.iflytek.BaseActivity;
import com.iflytek.UIAplication;
import com.iflytek.constant.Url;
import com.iflytek.jsinter.BindJSUtil;
import com.iflytek.utils.LogUtil;
import com.iflytek.utils.StringUtil;
import com.iflytek.utils.SystemUtils;
import com.iflytek.utils.ToastUtils;
import com.umeng.socialize.ShareAction;

public class BasePoolActivity extends BaseActivity {
	public String shareTitle;
	public String shareContent;
	public String shareUrl;
	public ShareAction mShareAction;
	public Context mContext;
	private Toast toast;
	private UIAplication uiAplication;
	
	public WebView webViewPool;
	public WebSettings webSetting;

	public LoadCallBack callBack;
	// 页面加载状态 -1-未加载 1-正在加载中, 2-加载完成 3-加载出错，请检查网络连接～
	public int loadStatus = -1;
	/**
	 * Set by onReceivedError and cleared when a load starts; onPageFinished reads it because a
	 * failed load still reaches onPageFinished.
	 */
	public boolean isError = false;

	/**
	 * Shared with pages through mihuaNum: changeNum stores it, yesNum returns it, and it stays
	 * null until the first store.
	 */
	public String updateNum;
	
	// 当前页面标记，由H5设置
	private String flag = "0";
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 makes the first press
	 * always show the toast, since now minus 0 exceeds 2000.
	 */
	private long exitTime = 0;
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		mContext = this;
		uiAplication = new UIAplication();
		mShareAction = new ShareAction(this);
	}
	
	/**
	 *  加载网页
	 */
	public void loadWebView(){
		isError = false;
		// Created only once; later calls reconfigure and reload the same instance, so its back
		// history carries over.
		if(null == webViewPool){
			webViewPool = new WebView(mContext);
		}
		webSetting = webViewPool.getSettings();
		setPoolWebView();
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi", "NewApi" })// 屏蔽java or android 版本兼容性警告
	private void setPoolWebView() {
		webSetting.setJavaScriptEnabled(true);
		webSetting.setLoadWithOverviewMode(true);
		webViewPool.setHorizontalScrollbarOverlay(true);
		webViewPool.setVerticalScrollbarOverlay(false);
		webViewPool.setLayerType(View.LAYER_TYPE_HARDWARE, null);// 开启硬件加速
		webSetting.setSupportZoom(false); // 不支持缩放

		// Checked only at setup, so a later change in connectivity does not switch the cache mode.
		if (SystemUtils.getIsNetwork(mContext)) {
			// 默认模式, 根据cache-control决定是否从网络上取数据
			webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
		} else {
			// 不使用网络，只读取本地缓存数据
			webSetting.setCacheMode(WebSettings.LOAD_CACHE_ONLY);
		}
		// 开启 DOM storage API 功能
		webSetting.setDomStorageEnabled(true);
		String appCachePath = getApplicationContext().getCacheDir()
				.getAbsolutePath();
		webSetting.setAppCachePath(appCachePath);
		webSetting.setAppCacheEnabled(true);
		webSetting.setDefaultTextEncodingName("utf-8"); // 设置字符编码
		if (Build.VERSION.SDK_INT >= 21) {
			// 不允许Https页面加载Http内容
			webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		/*
		 * Chrome/42.0.2307.2:用来确定android封装的浏览器的版本信息；
		 */
		webSetting
				.setUserAgentString(webSetting
						.getUserAgentString()
						+ "Mozilla/5.0 (Linux; Android 4.3; Nexus 7 Build/JSS15Q) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/42.0.2307.2 Safari/537.360123456789101112131415161718192021222324252627282930313233343536373839404142434445464748495051525354555657585960616263646566676869707172737475767778798081828384858687888990919293949596979899100101102103104105106107108109110111112113114115116117118119120121122123124125126127128129130131132133134135136137138139140141142143144145146147148149150151152153154155156157158159160161162163164165166167168169170171172173174175176177178179180181182183184185186187188189190191192193194195196197198199");
		// 绑定JS脚本交互
		webViewPool.addJavascriptInterface(new BindJSUtil(this,webViewPool), "mihua");
		// These names become global JavaScript objects, e.g. a page calls
		// window.mihuaShare.ShareMenu(title, content, url).
		webViewPool.addJavascriptInterface(new OpenShareMenu(), "mihuaShare");
		// 获取当前页面标记
		webViewPool.addJavascriptInterface(new GetFlag(), "mihuaFlag");
		webViewPool.addJavascriptInterface(new UpdateNum(), "mihuaNum");

		webViewPool.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				webViewPool.setVisibility(View.GONE);// 加载中隐藏
				super.onPageStarted(view, url, favicon);
				isError = false;
				// 记录页面开始加载的start_code埋点
				uiAplication.setStartCode("0");
				if (null != callBack) {
					callBack.onBegin();
				}
				loadStatus = 1;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				webViewPool.setVisibility(View.VISIBLE);// 加载后显示
				super.onPageFinished(view, url);
				// 记录页面加载完成success_code埋点
				uiAplication.setSuccessCode("1");
				// Because onPageFinished also follows an error, a failed load reports onError
				// twice to the callback: once from onReceivedError and once here.
				if (!isError) {
					loadStatus = 2;
					if (null != callBack) {
						callBack.onSuccess();
					}
				} else {
					loadStatus = 3;
					if (null != callBack) {
						callBack.onError();
					}
				}
				Log.i("iflytek", "==onPageFinished");
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// Hidden on error; onPageFinished shows the view again while loadStatus stays 3.
				webViewPool.setVisibility(View.GONE);
				ToastUtils.ShowText(mContext, "加载失败，请检查您的网络连接~");
				// 记录加载错误error_code埋点
				uiAplication.setErrorCode("2");
				if (null != callBack) {
					callBack.onError();
				}
				loadStatus = 3;
				isError = true;
				Log.i("iflytek", "==onReceivedError");
			}

			@Override
			public void onFormResubmission(WebView view, Message dontResend,
					Message resend) {
				// Re-sends POST data without asking the user when a page that came from a form is
				// reloaded.
				resend.sendToTarget();
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				LogUtil.getInstance().i(
						"客户端加载的连接，viewUrl=" + view.getUrl() + "url=" + url);
				// 解决微信支付的H5方式
				if (url.startsWith("weixin://wap/pay?")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
				// Any other URL keeps the default handling, which loads it in this same WebView.
				return super.shouldOverrideUrlLoading(view, url);
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// Any certificate error cancels the request instead of proceeding.
				handler.cancel();
			}
		});

		webViewPool.setWebChromeClient(new WebChromeClient() {
		});
		
		// url为空时加载首页
		String url;
		// The guide URL is consumed: clearing it after reading makes later reloads go to
		// Url.indexUrl.
		if (!StringUtil.isEmpty(ZL_GuideActivity.activityURL)) {
			url = ZL_GuideActivity.activityURL;
			ZL_GuideActivity.activityURL = "";
		} else {
			url = Url.indexUrl;
		}
		LogUtil.getInstance().i("首页url地址为=" + url);
		webViewPool.loadUrl(url);
	}
	
	public class GetFlag {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void getFlagNum(String flagNum) {
			// Called from page JavaScript; the stored value decides what onKeyDown does with the
			// back key.
			flag = flagNum;
		}
	}
	
	public class UpdateNum {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public String yesNum() {
			return updateNum;
		}
		
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void changeNum(String num) {
			updateNum = num;
		}
	}
	
	/**
	 * 供H5调用分享
	 * 
	 */
	public class OpenShareMenu {
		@SuppressWarnings("unused")
		@JavascriptInterface
		public void ShareMenu(String title, String content, String url) {
			shareTitle = title;
			shareContent = content;
			shareUrl = url;
			// JavascriptInterface methods run off the UI thread, so opening the share panel is
			// posted to it.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					mShareAction.open();
				}
			});
		}

		@SuppressWarnings("unused")
		@JavascriptInterface
		public void ShareUrlContent(String title, String content, String url) {
			// Stores the share data without opening the panel, so a later share uses these values.
			shareTitle = title;
			shareContent = content;
			shareUrl = url;
		}
	}
	
	@SuppressWarnings("static-access")
	public interface LoadCallBack {
		public void onBegin();
		public void onError();
		public void onSuccess();
	}

	public void setLoadCallBack(LoadCallBack loadCallBack) {
		callBack = loadCallBack;
	}
	
	/**
	 * 监听后退键事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed by returning true; other keys go to the superclass.
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Flags 1, 2, 4 and 5 hand back navigation to the page's goBackButtonN functions; flag
			// 4 also resets the flag to 0, so the next press uses default handling unless the page
			// sets a new flag.
			if (flag.equals("1")) {
				webViewPool.loadUrl("javascript:goBackButton1()");
			} else if (flag.equals("2")) {
				webViewPool.loadUrl("javascript:goBackButton2()");
			} else if(flag.equals("4")) {
				flag = "0";
				webViewPool.loadUrl("javascript:goBackButton4()");
			} else if (flag.equals("5")) {
				webViewPool.loadUrl("javascript:goBackButton5()");
			} else if(flag.equals("3")) {
				// Flag 3 skips WebView history and goes straight to the exit rule: presses 1.5 s
				// apart exit, presses 2.5 s apart only show the toast again.
				long secondTime = System.currentTimeMillis();
				if (secondTime - exitTime > 2000) {
					toast = Toast.makeText(this, "再按一次退出沃电影", Toast.LENGTH_SHORT);
					toast.show();
					exitTime = secondTime;
				} else {
					// toast is set here, because reaching this branch needs an earlier press
					// within 2 s, and that press created the toast.
					toast.cancel();
					// Ends the whole process, not just this activity.
					System.exit(0);
				}
			} else {
				// Default flag: walk back through page history first, and apply the two-second
				// exit rule only on the first page.
				if (webViewPool.canGoBack()) {
					// 返回上一页面
					webViewPool.goBack();
				} else {
					// 两次返回间隔不超过2秒则退出程序
					long secondTime = System.currentTimeMillis();
					if (secondTime - exitTime > 2000) {
						toast = Toast.makeText(this, "再按一次退出沃电影", Toast.LENGTH_SHORT);
						toast.show();
						exitTime = secondTime;
					} else {
						toast.cancel();
						System.exit(0);
					}
				}
			}
		}else{
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
}
