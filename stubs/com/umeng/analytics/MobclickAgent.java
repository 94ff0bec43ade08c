// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves:
// only the static calls the app makes. Nothing is sent anywhere; each call writes one Log.d line.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	private static final String TAG = "MobclickAgent";

	public static void setDebugMode(boolean debug) {
		Log.d(TAG, "setDebugMode " + debug);
	}

	public static void onEvent(Context context, String eventId) {
		Log.d(TAG, "onEvent " + eventId);
	}

	public static void onResume(Context context) {
		Log.d(TAG, "onResume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.d(TAG, "onPause " + context.getClass().getSimpleName());
	}

	public static void onEventBegin(Context context, String eventId) {
		Log.d(TAG, "onEventBegin " + eventId);
	}

	public static void onEventEnd(Context context, String eventId) {
		Log.d(TAG, "onEventEnd " + eventId);
	}

	public static void onPageStart(String page) {
		Log.d(TAG, "onPageStart " + page);
	}

	public static void onPageEnd(String page) {
		Log.d(TAG, "onPageEnd " + page);
	}
}
