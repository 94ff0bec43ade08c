/*
 * Imitates Getui handing a payload to the app and reads back what the app then posts. push clears
 * earlier notifications and packs the extras the receiver reads. It then broadcasts only to this
 * package and idles the main looper, so every receiver has run before push returns. shown picks
 * the notification whose content intent targets a given screen, using opens to reach the intent
 * behind the PendingIntent.
 */
package com.aldaza.baomu.receiver;

import static org.robolectric.Shadows.shadowOf;

import org.robolectric.RuntimeEnvironment;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.aldaza.baomu.AppTestBase;

/** Pushes as Getui hands them to the app, and what the app then shows. */
public abstract class PushTestBase extends AppTestBase {

	static Context ctx() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return ctx().getSharedPreferences("userData", Context.MODE_PRIVATE);
	}

	/** The Getui broadcast of a payload (action 10001), delivered to the manifest's receivers; earlier notifications are cleared first. */
	static void push(String payload) {
		((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		Bundle b = new Bundle();
		b.putInt("action", 10001);
		// getBytes uses the platform default charset, so Chinese payloads come through intact only
		// if the receiver decodes with the same charset.
		b.putByteArray("payload", payload.getBytes());
		b.putString("taskid", "task1");
		b.putString("messageid", "msg1");
		b.putString("clientid", "cid1");
		// The action is the Getui prefix plus this app's package name, and setPackage keeps the
		// broadcast inside this app.
		Intent i = new Intent("com.igexin.sdk.action." + ctx().getPackageName());
		i.setPackage(ctx().getPackageName());
		i.putExtras(b);
		ctx().sendBroadcast(i);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The notification that opens the screen, or null. */
	static Notification shown(Class<?> screen) {
		for (Notification n : shadowOf((NotificationManager) ctx().getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			// The first match wins, in the order the shadow lists the posted notifications.
			if (screen.getName().equals(opens(n).getComponent().getClassName())) {
				return n;
			}
		}
		return null;
	}

	/** The screen a notification opens. */
	static Intent opens(Notification n) {
		// The saved intent is the one the PendingIntent was built from, which names the screen to
		// open.
		return shadowOf(n.contentIntent).getSavedIntent();
	}
}
