// Stand-in for the Getui push SDK (com.igexin.sdk.PushManager), which no registry serves:
// only the members the app calls. initialize() gives this install a client id (a UUID kept in
// the stand-in's own SharedPreferences) and delivers it as Getui does, a broadcast to the app's
// "com.igexin.sdk.action.<package>" receivers with Bundle extras action=10002 and clientid.
package com.igexin.sdk;

import java.util.UUID;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class PushManager {

	private static PushManager instance;

	private String clientid = null;

	public static synchronized PushManager getInstance() {
		if (instance == null) {
			instance = new PushManager();
		}
		return instance;
	}

	/**
	 * Makes the id locally and broadcasts it at once; Getui's SDK starts its service and gets the
	 * id from its servers.
	 */
	public void initialize(Context context) {
		SharedPreferences sp = context.getSharedPreferences("getui_stand_in", Context.MODE_PRIVATE);
		String cid = sp.getString("clientid", null);
		if (cid == null) {
			cid = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("clientid", cid).commit();
		}
		clientid = cid;

		Intent intent = new Intent("com.igexin.sdk.action." + context.getPackageName());
		intent.setPackage(context.getPackageName());
		intent.putExtra("action", 10002);
		intent.putExtra("clientid", cid);
		context.sendBroadcast(intent);
	}

	/** null until initialize() */
	public String getClientid(Context context) {
		return clientid;
	}

	/** Getui accepts a receipt for a known task and message, with an actionid in 90001-90999. */
	public boolean sendFeedbackMessage(Context context, String taskid, String messageid, int actionid) {
		return clientid != null && taskid != null && messageid != null && actionid >= 90001 && actionid <= 90999;
	}
}
