/*
 * Sends push broadcasts to the application and checks what the registered receiver does with them.
 * A message whose content is JSON bytes with a title and content must become notification 0. Its
 * custom view must show the title, the content and the current HH:mm time, and its tap intent must
 * target MainActivity. A bind broadcast is checked through the first line the receiver logs under
 * its tag.
 */
package com.iflytek.Service;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.iflytek.MainActivity;
import com.iflytek.nationwomovie.R;
import com.iflytek.pushclient.PushReceiver;

import java.text.SimpleDateFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class WoMoviePushReceiverTest {

	@Test
	public void messageBecomesANotificationThatOpensMainActivity() {
		Application app = RuntimeEnvironment.getApplication();
		String json = "{\"title\":\"新片上映\",\"content\":\"今晚八点首映\"}";
		// The JSON travels as a byte array extra, matching the content type onMessage receives;
		// broadcasts are delivered on the main looper, hence the idle before any check.
		app.sendBroadcast(new Intent(PushReceiver.ACTION_MESSAGE).putExtra("msgId", "m1")
				.putExtra("content", json.getBytes()));
		shadowOf(getMainLooper()).idle();

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is expected under id 0. contentView.apply inflates the RemoteViews so
		// the test can read its TextViews.
		Notification notification = shadowOf(nm).getNotification(0);
		View view = notification.contentView.apply(app, null);
		assertEquals("新片上映", ((TextView) view.findViewById(R.id.tv_custom_title)).getText().toString());
		assertEquals("今晚八点首映", ((TextView) view.findViewById(R.id.tv_custom_content)).getText().toString());
		// The time text is compared with the current minute, formatted as HH:mm, when the check
		// runs.
		assertEquals(new SimpleDateFormat("HH:mm").format(System.currentTimeMillis()),
				((TextView) view.findViewById(R.id.tv_custom_time)).getText().toString());
		// getSavedIntent returns the Intent that the PendingIntent wraps, which must name
		// MainActivity.
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void bindReachesOnBind() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent(PushReceiver.ACTION_BIND).putExtra("did", "d1").putExtra("appId", "a1"));
		shadowOf(getMainLooper()).idle();
		// Only the start of the first log line is checked, which must carry the did from the
		// broadcast.
		assertTrue(ShadowLog.getLogsForTag("PushClient_MyPushReceiver").get(0).msg.startsWith("onBind | did = d1"));
	}
}
