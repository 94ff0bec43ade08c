/*
 * Builds and posts status-bar notifications through one lazily created shared instance. Each
 * showNotification overload keys a PendingIntent by the notification id and picks sound or lights
 * from the stored "voice" preference. When the custom layout inflates, it fills that layout with
 * the text, icon and current HH:mm time. The six-argument overload also shows a count; the
 * five-argument one uses a different layout with no count. Tapping the notification dismisses it.
 */
package com.aldaza.baomu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppNotificationManager {

	/**
	 * Created on the first getInstance call and returned on every later call.
	 */
	private static AppNotificationManager Instance;

	/**
	 * Private, so getInstance is the only way to get an instance.
	 */
	private AppNotificationManager() {
	}

	public static AppNotificationManager getInstance() {
		if (Instance == null) {
			Instance = new AppNotificationManager();
		}

		return Instance;
	}

	/**
	 * Posts notification `id` with a custom layout that also shows `count`. Reusing an id
	 * replaces the notification already shown under it. A null content is shown as empty text.
	 */
	public void showNotification(Context context, int id, int iconId,
			String content, Intent intent,int count) {

		// Null is swapped for an empty string so the title and the layout text both show empty
		// text.
		if (content == null) {
			content = "";
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is the request code, so each notification keeps its own extras;
		// FLAG_UPDATE_CURRENT only refreshes the one posted again under the same id.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(iconId);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(content);
		builder.setAutoCancel(true);
		// The "voice" preference picks the defaults: a missing value gives sound, "true" gives
		// lights only, and any other value such as "false" gives sound.
		if (MySharedPreferences.getInstance().getUserInfoStringKey(context,
				"voice") == null) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else {
			String voice = MySharedPreferences.getInstance()
					.getUserInfoStringKey(context, "voice");
			if ("true".equals(voice)) {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			} else {
				builder.setDefaults(Notification.DEFAULT_SOUND);
			}
		}
		builder.setContentIntent(contentIntent);

		RemoteViews contentView = null;

		// If the layout cannot be built, the exception is dropped and contentView stays null. The
		// notification then shows only the builder's title and icon.
		try {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.view_app_notification);
		} catch (Exception x) {
		}

		if (contentView != null) {
			contentView.setTextViewText(R.id.tv_content, content);
			contentView.setImageViewResource(R.id.img_icon, iconId);
			// The count is rendered as plain digits, so 3 becomes "3".
			contentView.setTextViewText(R.id.tv_count,count+"");
			// The time is taken when the notification is posted and formatted on a 24-hour clock,
			// e.g. 14:05.
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			contentView.setTextViewText(R.id.tv_time, df.format(new Date(System.currentTimeMillis())));
			builder.setContent(contentView);
		}
		Notification notification = builder.build();
		nm.notify(id, notification);
	}
	
	/**
	 * Works like the six-argument overload, but inflates view_app_notification_ and sets no count
	 * view.
	 */
	public void showNotification(Context context, int id, int iconId,
			String content, Intent intent) {

		if (content == null) {
			content = "";
		}
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is used as the request code, so a repost under the same id refreshes only that
		// notification's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				context);
		builder.setSmallIcon(iconId);
		builder.setWhen(System.currentTimeMillis());
		builder.setContentTitle(content);
		builder.setAutoCancel(true);
		if (MySharedPreferences.getInstance().getUserInfoStringKey(context,
				"voice") == null) {
			builder.setDefaults(Notification.DEFAULT_SOUND);
		} else {
			String voice = MySharedPreferences.getInstance()
					.getUserInfoStringKey(context, "voice");
			if ("true".equals(voice)) {
				builder.setDefaults(Notification.DEFAULT_LIGHTS);
			} else {
				builder.setDefaults(Notification.DEFAULT_SOUND);
			}
		}
		builder.setContentIntent(contentIntent);

		RemoteViews contentView = null;

		try {
			contentView = new RemoteViews(context.getPackageName(),
					R.layout.view_app_notification_);
		} catch (Exception x) {
		}

		if (contentView != null) {
			contentView.setTextViewText(R.id.tv_content, content);
			contentView.setImageViewResource(R.id.img_icon, iconId);
			SimpleDateFormat df = new SimpleDateFormat("HH:mm");
			contentView.setTextViewText(R.id.tv_time, df.format(new Date(System.currentTimeMillis())));
			builder.setContent(contentView);
		}
		Notification notification = builder.build();
		nm.notify(id, notification);
	}
}
