/*
 * Receives push-service callbacks and turns each non-null message payload into a status-bar
 * notification. onMessage decodes the payload bytes as a JSON PushMessage with Gson. It fills a
 * custom RemoteViews layout with the message title, the content and the current time, then posts
 * it with a tap intent that opens MainActivity. onBind only caches the application object and
 * logs; the unbind, click, tag and state callbacks do nothing.
 */
package com.iflytek.Service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.iflytek.MainActivity;
import com.iflytek.UIAplication;
import com.iflytek.nationwomovie.R;
import com.iflytek.pushclient.PushReceiver;
import com.iflytek.pushclient.data.PushMessage;

import java.text.SimpleDateFormat;

public class WoMoviePushReceiver extends PushReceiver
{

	private static final String TAG = "PushClient_MyPushReceiver";
	/**
	 * Application object cast from the receiver's context; assigned in both onBind and onMessage,
	 * so it is set once either has run.
	 */
	private UIAplication uiAplication;
	private Context context;

	@Override
	protected void onBind(Context context, String did, String appId,
			int errorCode)
	{
		uiAplication = (UIAplication) context.getApplicationContext();
		Log.d(TAG, "onBind | did = " + did + ",appId = " + appId
				+ ", errorCode = " + errorCode);
	}

	@Override
	protected void onUnBind(Context context, String did, String appId,
			int errorCode)
	{
	}

	@Override
	protected void onMessage(Context context, String msgId, byte[] content)
	{
		// A null payload produces no notification at all.
		if (content != null)
		{
			uiAplication = (UIAplication) context.getApplicationContext();
			// Tap target; wrapped below with request code 0 and FLAG_UPDATE_CURRENT, so the same
			// PendingIntent is reused and refreshed for every message.
			Intent intent = new Intent(context, MainActivity.class);
			Log.d(TAG, "onMessage | msgId = " + msgId + ", content = "
					+ new String(content));
			// The bytes are decoded with the platform default charset before Gson parses them.
			String str = new String(content);

			Gson gson = new Gson();
			PushMessage pm = gson.fromJson(str, PushMessage.class);

			final RemoteViews view_custom = new RemoteViews(
					context.getPackageName(), R.layout.view_custom);
			view_custom.setImageViewResource(R.id.custom_icon,
					R.drawable.aimovie_launcher_icon);
			view_custom.setTextViewText(R.id.tv_custom_title, pm.getTitle());
			view_custom.setTextViewText(R.id.tv_custom_content,
					pm.getContent());

			// 24-hour format, so a message arriving at 3:05 pm shows "15:05".
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
			view_custom.setTextViewText(R.id.tv_custom_time,
					sdf.format(System.currentTimeMillis()));

			// 定义Intent
			PendingIntent pit = PendingIntent.getActivity(context, 0, intent,
					PendingIntent.FLAG_UPDATE_CURRENT);

			// 初始化Notification
			Notification notify = new NotificationCompat.Builder(context)
					.setTicker("沃电影").setNumber(3).setAutoCancel(true)
					.setContentIntent(pit).setDefaults(Notification.DEFAULT_ALL)
					.setSmallIcon(R.drawable.biglogo).setAutoCancel(true)
					.build();
			// 点击后自动取消
			notify.flags = Notification.FLAG_AUTO_CANCEL;
			// Assigned after build(), so the custom layout replaces the builder's default view;
			// the flags assignment just above overwrites every flag the builder set, leaving
			// auto-cancel only.
			notify.contentView = view_custom;

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 0 makes each new message replace the previous notification instead of
			// stacking.
			notificationManager.notify(0, notify);

		}

	}

	@Override
	protected void onClickNotification(Context context, String msgId,
			String title, String content, String customContent)
	{
	}

	@Override
	protected void onTags(Context context, String did, String tags,
			int errorCode)
	{
	}

	@Override
	protected void onStateChanged(Context context, int state)
	{
	}

	/*
	 * 通知
	 */
	private void showNotification(Context context, int notificationId)
	{
		// Posts a plain auto-cancel notification under the caller's id, with no content intent and
		// no custom view.
		Notification notify = new NotificationCompat.Builder(context)
				.setSmallIcon(R.drawable.aimovie_launcher_icon)
				.setTicker("沃电影").setNumber(1).setAutoCancel(true)
				.setDefaults(Notification.DEFAULT_ALL).build();
		notify.flags = Notification.FLAG_AUTO_CANCEL;

		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notify);

	}

}
