/*
 * Bridges a page running in a WebView to Android actions: the methods marked @JavascriptInterface
 * let page scripts open or close screens, keep a user-info string under the "user_info" preference
 * key, read device and cache data, and launch the dialer or a browser. The location methods first
 * answer from the cached LocationInfo; if that has no data they return "" and start an
 * asynchronous fix. That fix's result is pushed back into the page by calling SetCurrentPosition
 * or SetLatitudeAndLongitude through loadUrl. Bridge calls arrive on a background thread, so work
 * on the WebView is posted to the view's own thread.
 */
package com.iflytek.jsinter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.amap.api.location.AMapLocation;
import com.google.gson.Gson;
import com.iflytek.MainActivity;
import com.iflytek.UIAplication;
import com.iflytek.activity.WapBackActivity;
import com.iflytek.bean.LocationInfo;
import com.iflytek.event.LocationEvent;
import com.iflytek.location.ILocationCallback;
import com.iflytek.location.MyLocation;
import com.iflytek.nationwomovie.R;
import com.iflytek.utils.ClearCacheMgr;
import com.iflytek.utils.DataCleanManager;
import com.iflytek.utils.LocationInfoUtil;
import com.iflytek.utils.LogUtil;
import com.iflytek.utils.SharedUtl;
import com.iflytek.utils.StringUtil;
import com.iflytek.utils.SystemUtils;
import com.iflytek.utils.ToastUtils;
import com.iflytek.utils.Util;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * js相关操作
 */
public class BindJSUtil {
    /**
     * Page that receives reload requests and the asynchronous location results.
     */
    WebView mWebView;
    /**
     * Several methods cast this to Activity to start or finish screens, so the constructor must be
     * given an Activity.
     */
    Context mContext;

    /**
     * @param context
     * @param webView
     */
    public BindJSUtil(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    /**
     * js跳转到新的页面带返回栏<br>
     *
     * @param url
     * @param title
     */
    @JavascriptInterface
    public void OnJSOpenBackPage(String url, String title) {
        LogUtil.getInstance().i("跳转到新的界面——调用次数");
        // The cast runs before the double-click check, so every call needs an Activity context,
        // even calls the check then drops.
        final Activity activity = (Activity) mContext;
        // Calls that Util.isFastDoubleClick flags are ignored, so a page that fires the event
        // twice in quick succession opens only one screen.
        if (!Util.isFastDoubleClick()) {
            LogUtil.getInstance().i("跳转到新的界面WapBackActivity=" + url + "title=" + title);
            Intent intent = new Intent();
            intent.putExtra("FIND_URL", url);
            intent.putExtra("TITLE", title);
            intent.setClass(mContext, WapBackActivity.class);
            // Started for a result with request code 1, so whatever WapBackActivity returns
            // reaches the host activity's onActivityResult under that code.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * js跳转到新的页面没有返回栏<br>
     *
     * @param url
     */
    @JavascriptInterface
    public void OnJSOpenPage(String url) {
        LogUtil.getInstance().i("跳转到新的界面的次数");
        if (!Util.isFastDoubleClick()) {
            LogUtil.getInstance().i("跳转到新的无返回栏界面====>" + url);
            Intent intent = new Intent();
            intent.putExtra("FIND_URL", url);
            // The target is MainActivity, carrying the URL in FIND_URL. The current activity is
            // finished right after, so the new screen replaces this one rather than stacking on
            // top of it.
            intent.setClass(mContext, MainActivity.class);
            mContext.startActivity(intent);
            final Activity activity = (Activity) mContext;
            activity.finish();

        }
    }

    /**
     * js重新加载页面<br>
     */
    @JavascriptInterface
    public void reloadPage() {
        // reload has to run on the WebView's thread, and bridge calls do not, so the call is
        // posted.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.reload();
            }
        });
    }

    /**
     * 关闭当前页面<br>
     */
    @JavascriptInterface
    public void stopActivity() {
        final Activity activity = (Activity) mContext;
        activity.finish();
    }

    /**
     * 清除用户信息<br>
     */
    @JavascriptInterface
    public void clearUserInfoCache() {
        // Removes the same key that saveUserInfo writes and that getUserInfo and getDeviceData
        // read.
        SharedUtl.getInstance().deleteDataByKey("user_info");
    }

    /**
     * 保存用户信息到本地<br>
     */
    @JavascriptInterface
    public void saveUserInfo(String userInfoJson) {
        // The JSON is stored as an opaque string, and each save overwrites the previous value.
        SharedUtl.getInstance().saveString("user_info", userInfoJson);
    }

    /**
     * 获取用户信息<br>
     */
    @JavascriptInterface
    public String getUserInfo() {
        return SharedUtl.getInstance().getString("user_info");
    }

    /**
     * 获取系统型号<br>
     */
    @JavascriptInterface
    public String getSystemModel() {
        return SystemUtils.getSystemModel();
    }

    /**
     * 获取系统版本<br>
     */
    @JavascriptInterface
    public String getSystemVersion() {
        return SystemUtils.getSystemVersion();
    }

    /**
     * 获取设备品牌<br>
     */
    @JavascriptInterface
    public String getDeviceBrand() {
        return SystemUtils.getDeviceBrand();
    }

    /**
     * 退出程序<br>
     */
    @JavascriptInterface
    public void exitApp() {
        // Ends the whole process with status 0, not just the current activity.
        System.exit(0);
    }

    @JavascriptInterface
    public String getMapData() {
        // Serialises the getDeviceData map to a JSON object whose keys are that map's keys, such
        // as "imei" and "versioncode".
        return new Gson().toJson(getDeviceData());
    }

    public Map<String, String> getDeviceData() {

        TelephonyManager tm = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // TelephonyManager.getDeviceId reads the device identifier, and Android only allows that
        // with the phone-state permission.
        String imei = tm.getDeviceId();
        // A HashMap has no fixed iteration order, so the key order in the JSON is not fixed
        // either.
        Map<String, String> map = new HashMap<String, String>();
        map.put("SystemModel", SystemUtils.getSystemModel());
        map.put("SystemVersion", SystemUtils.getSystemVersion());
        map.put("DeviceBrand", SystemUtils.getDeviceBrand());
        // The stored user info is already JSON text, so Gson emits it as an escaped string value
        // rather than a nested object.
        map.put("getUserInfo", SharedUtl.getInstance().getString("user_info"));
        map.put("versioncode", mContext.getResources().getString(R.string.app_version));
        map.put("versiondate", mContext.getResources().getString(R.string.app_update));
        map.put("imei", imei);
        return map;
    }

    /**
     * 拨打电话
     *
     * @param phoneNum
     */
    @JavascriptInterface
    public void goToCall(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in, and the user
        // still has to place the call.
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        mContext.startActivity(intent);
    }

    /**
     * 调用系统浏览器
     *
     * @param downUrl
     */
    @JavascriptInterface
    public void goToBrowser(String downUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // The URL is passed unchanged to whichever app handles ACTION_VIEW for it.
        Uri content_url = Uri.parse(downUrl);
        intent.setData(content_url);
        mContext.startActivity(intent);
    }

    /**
     * 清楚浏览器缓存
     */
    @JavascriptInterface
    public void cleanWebViewCache() {
        LogUtil.getInstance().i("清楚浏览器缓存");
        new ClearCacheMgr().cleanCache();
    }


    @JavascriptInterface
    @SuppressLint("NewApi")
    public String getAppCacheValue() {
        // Starts empty, so any exception below leaves the page with "" instead of a size.
        String cacheSize = "";
        try {
            long internalCache = DataCleanManager.getFolderSize(UIAplication.mAppContext.getCacheDir().getAbsoluteFile());
            File externalCacheDir = UIAplication.mAppContext.getExternalCacheDir();
            // getExternalCacheDir returns null when external storage is unavailable, and that case
            // counts as 0 bytes.
            long externalCache = externalCacheDir == null ? 0 : DataCleanManager.getFolderSize(externalCacheDir.getAbsoluteFile());
            // getDir creates the "webview" directory if it is missing, so this always has a folder
            // to measure.
            long appWebview = DataCleanManager.getFolderSize(UIAplication.mAppContext.getDir("webview", Context.MODE_PRIVATE));
            LogUtil.getInstance().i("internalCache=" + internalCache + "externalCache=" + externalCache + "appWebview=" + appWebview);
            // For example, 1048576 bytes internal, 0 external and 524288 bytes of WebView data sum
            // to 1572864 bytes before formatting.
            long size = internalCache + externalCache + appWebview;
            cacheSize = DataCleanManager.getFormatSize(size);
            LogUtil.getInstance().i("js接口getAppCacheValue获取app的缓存大小为=" + cacheSize);
        } catch (Exception e) {
        }
        return cacheSize;
    }

    /**
     * 返回当前位置
     *
     * @return
     */
    @JavascriptInterface
    public String GetCurrentPosition() {
        LogUtil.getInstance().i("进入方法GetCurrentPosition");
        // The page must handle two outcomes: a non-empty address returned at once, or "" now with
        // the answer arriving later through SetCurrentPosition.
        LocationInfo locationInfo = LocationInfoUtil.getLocationData();
        if (locationInfo != null) {
            String city = locationInfo.getAddress();
            LogUtil.getInstance().i("位置信息=" + city);
            if (!StringUtil.isEmpty(city)) {
                LogUtil.getInstance().i("直接返回city=" + city);
                return city;
            } else {
                regetCurrentPosition();
            }
        } else {
            regetCurrentPosition();
        }
        return "";
    }

    /**
     * 获取经纬度
     *
     * @return
     */
    @JavascriptInterface
    public String GetLatitudeAndLongitude() {
        LogUtil.getInstance().i("进入方法GetLatitudeAndLongitude");
        LocationInfo locationInfo = LocationInfoUtil.getLocationData();
        if (locationInfo != null) {
            String longitude = locationInfo.getLongitude();
            String latitude = locationInfo.getLatitude();
            LogUtil.getInstance().i("开始获取位置了=" + latitude + "====" + longitude);
            if (!StringUtil.isEmpty(longitude) && !StringUtil.isEmpty(latitude)) {
                LogUtil.getInstance().i("直接返回经纬度=" + latitude + "==" + longitude);
                // Longitude comes first: longitude "117.2" and latitude "31.8" return
                // "117.2,31.8". The asynchronous callback passes the values the other way round,
                // latitude then longitude.
                return longitude + "," + latitude;
            } else {
                regetLatitudeAndLongitude();
            }
        } else {
            regetLatitudeAndLongitude();
        }
        return "";
    }

    /**
     * 重复获取位置
     */
    public void regetCurrentPosition() {
        try {
            // With no network, no location request starts; the page at once gets
            // SetCurrentPosition('',false,'定位失败'). Unlike the exception and callback failure
            // paths, this one posts no LocationEvent.
            if (!SystemUtils.getIsNetwork(mContext)) {
                ToastUtils.ShowText(mContext, "请检查您的网络连接");
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(String.format("javascript:SetCurrentPosition('%s',%b,'%s')", "", false, "定位失败"));
                    }
                });
            } else {

                // Results arrive through the callback field below, which reports success or
                // failure to the page.
                MyLocation myLocation = new MyLocation(mContext, callback);
                myLocation.startLocation();
            }
        } catch (Exception e) {
            // Any exception gives a toast, a LocationEvent on EventBus and the same failure call
            // to the page as the no-network branch.
            e.printStackTrace();
            ToastUtils.ShowText(mContext, "定位失败");
            EventBus.getDefault().post(new LocationEvent());
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:SetCurrentPosition('%s',%b,'%s')", "", false, "定位失败"));
                }
            });
        }
    }

    /**
     * 重新回调获取经纬度
     */
    public void regetLatitudeAndLongitude() {
        LogUtil.getInstance().i("重新获取位置");
        try {
            if (!SystemUtils.getIsNetwork(mContext)) {
                ToastUtils.ShowText(mContext, "请检查您的网络连接");
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl(String.format("javascript:SetLatitudeAndLongitude('%s','%s',%b,'%s')", "", "", false, "定位失败"));
                    }
                });
            } else {
                LogUtil.getInstance().i("开始重新获取位置");
                // Uses latitudeAndLongitudeCallback, so this result goes to
                // SetLatitudeAndLongitude instead of SetCurrentPosition.
                MyLocation myLocation = new MyLocation(mContext, latitudeAndLongitudeCallback);
                myLocation.startLocation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.ShowText(mContext, "定位失败");
            EventBus.getDefault().post(new LocationEvent());
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:SetLatitudeAndLongitude('%s','%s',%b,'%s')", "", "", false, "定位失败"));
                }
            });
        }
    }

    //定位的异步回调
    public ILocationCallback callback = new ILocationCallback() {
        @Override
        public void isLocationComplete(final AMapLocation location) {
            // The location callback may not run on the WebView's thread, so the call into the page
            // is posted.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.getInstance().i("走异步返回位置=" + location.getCity());
                    // Success is sent as (city, true, '定位成功'), the same shape as failure ('',
                    // false, '定位失败'), so the page can tell them apart by the boolean.
                    mWebView.loadUrl(String.format("javascript:SetCurrentPosition('%s',%b,'%s')", location.getCity(), true, "定位成功"));
                }
            });
        }

        @Override
        public void isLocationFailed(int resultCode) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl(String.format("javascript:SetCurrentPosition('%s',%b,'%s')", "", false, "定位失败"));
                    // Failure also notifies EventBus subscribers with a LocationEvent and shows a
                    // toast, as the exception path in regetCurrentPosition does.
                    EventBus.getDefault().post(new LocationEvent());
                    ToastUtils.ShowText(mContext, "定位失败");
                }
            });
        }
    };
    //定位的异步回调
    public ILocationCallback latitudeAndLongitudeCallback = new ILocationCallback() {
        @Override
        public void isLocationComplete(final AMapLocation location) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.getInstance().i("走异步返回经纬度=" + location.getLatitude() + "=====" + location.getLongitude());
                    // The double coordinates are turned into strings by concatenation and quoted,
                    // latitude first, then longitude.
                    mWebView.loadUrl(String.format("javascript:SetLatitudeAndLongitude('%s','%s',%b,'%s')", location.getLatitude() + "", location.getLongitude() + "", true, "定位成功"));
                }
            });
        }

        @Override
        public void isLocationFailed(int resultCode) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    // Failure sends empty strings for both coordinates with false, matching the
                    // no-network and exception branches of regetLatitudeAndLongitude.
                    mWebView.loadUrl(String.format("javascript:SetLatitudeAndLongitude('%s','%s',%b,'%s')", "", "", false, "定位失败"));
                    EventBus.getDefault().post(new LocationEvent());
                    ToastUtils.ShowText(mContext, "定位失败");
                }
            });
        }
    };
}
