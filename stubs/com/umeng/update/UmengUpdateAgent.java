// Stand-in for the Umeng update SDK (com.umeng.update.UmengUpdateAgent), which no registry
// serves: only the members the app calls. There is no update service to ask, so a check answers
// the set listener on the main thread that there is no newer version (status 1, Umeng's
// UpdateStatus.No, with hasUpdate false).
package com.umeng.update;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	private static UmengUpdateListener listener;

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	public static void setDeltaUpdate(boolean delta) {
	}

	/**
	 * Ignored, as is setDeltaUpdate; with true, Umeng's update() checks only on Wi-Fi.
	 */
	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void update(Activity activity) {
		check();
	}

	public static void forceUpdate(Activity activity) {
		check();
	}

	private static void check() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, new UpdateResponse());
				}
			}
		});
	}
}
