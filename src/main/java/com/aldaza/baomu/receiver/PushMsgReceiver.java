/*
 * Base receiver that routes push broadcasts by their "action" extra. For 10001 it turns the
 * payload bytes into text and passes it to onReceiveAppPushMsg, which subclasses override. Action
 * 10006 extras are only logged, and other actions have no effect.
 */
package com.aldaza.baomu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class PushMsgReceiver extends BroadcastReceiver {

	private boolean isTest = true;
	
	/**
	 * Writes to logcat under the "PushMsgReceiver" tag.
	 */
	private void debug(String log) {
		Log.d("PushMsgReceiver", log);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传(payload)数据
			byte[] payload = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			if (payload != null) {
				// The bytes are decoded with the platform default charset.
				String data = new String(payload);
				debug("收到传透消息:" + data);
				onReceiveAppPushMsg(context, data);
			}

			break;

		case 10002:
			// cid
			String cid = bundle.getString("clientid");
			break;
		case 10006:
			String appid = bundle.getString("appid");
			String feedbackTaskId = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			debug("appid = " + appid);
			debug("taskid = " + feedbackTaskId);
			debug("actionid = " + actionid);
			debug("result = " + result);
			debug("timestamp = " + timestamp);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理透传数据
	 * 
	 * 子类根据data进行通知栏的显示的处理
	 */

	public void onReceiveAppPushMsg(Context context, String data) {
	}
}
