/*
 * Stand-in for the push client's receiver, which no registry serves. It turns the push service's broadcast
 * into the callbacks: ACTION_MESSAGE (extras msgId, content as bytes) into onMessage, ACTION_BIND (extras did,
 * appId, errorCode) into onBind. Nothing of the push service itself is rebuilt.
 */
package com.iflytek.pushclient;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.iflytek.pushclient.MESSAGE";
	public static final String ACTION_BIND = "com.iflytek.pushclient.BIND";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (ACTION_MESSAGE.equals(intent.getAction())) {
			onMessage(context, intent.getStringExtra("msgId"), intent.getByteArrayExtra("content"));
		} else if (ACTION_BIND.equals(intent.getAction())) {
			onBind(context, intent.getStringExtra("did"), intent.getStringExtra("appId"),
					intent.getIntExtra("errorCode", 0));
		}
	}

	protected abstract void onBind(Context context, String did, String appId, int errorCode);

	protected abstract void onUnBind(Context context, String did, String appId, int errorCode);

	protected abstract void onMessage(Context context, String msgId, byte[] content);

	protected abstract void onClickNotification(Context context, String msgId, String title, String content,
			String customContent);

	protected abstract void onTags(Context context, String did, String tags, int errorCode);

	protected abstract void onStateChanged(Context context, int state);
}
