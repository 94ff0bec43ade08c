/*
 * Receives push broadcasts. For action 10001 it acknowledges the task through
 * PushManager.sendFeedbackMessage and shows the payload through sendNotice. For 10002 it saves the
 * client id in CID and in preferences, and 10006 is only logged. sendNotice sets static flags by
 * matching keywords in the text, derives the group flags, refreshes MainAcitytTab badges, then
 * posts a notification under the static counter id. This class only ever sets the child flags to
 * 1.
 */
package com.aldaza.baomu.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;
import com.igexin.sdk.PushManager;

/**
 * 接收推送消息并在通知栏显示.
 */

public class PushReceiver extends BroadcastReceiver {

	public static String CID = "";

	/**
	 * Starts at 200 and goes up after each notice, so every notice gets its own slot and request
	 * code.
	 */
	public static int id = 200;

	public static int _status_1 = 0; // 车险标志
	public static int _status_1_1 = 0; // 车险__发布车险竞价信息
	public static int _status_1_2 = 0; // 车险__接受了车险的竞价
	public static int _status_1_3 = 0; // 车险__未中标

	public static int _status_2 = 0; // 车辆代办标志
	public static int _status_2_1 = 0; // 车辆代办__发布车辆代办竞价信息
	public static int _status_2_2 = 0; // 车辆代办__接受了车辆代办的竞价

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		switch (bundle.getInt("action")) {

		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(
					context, taskid, messageid, 90001);

			Log.e("aa", "第三方回执接口调用" + (result ? "成功" : "失败"));

			if (payload != null) {
				String data = new String(payload);
				Log.e("aa", "data" + data);

				sendNotice(context, "我是车主", data);
			}
			break;

		case 10002:
			// 获取ClientID(CID)
			CID = bundle.getString("clientid");

			// Stored under the "cid" key as well as in the static field.
			MySharedPreferences.getInstance().setStringData(context, "cid", CID);

			Log.e("aa", "cid-----" + CID);

			break;

		case 10006:
			Log.e("aa", "第三方回执接口调用--------THIRDPART_FEEDBACK");
			break;
		default:
			break;
		}
	}

	/**
	 * 根据消息内容更新标志并在通知栏显示消息
	 */

	@SuppressWarnings("deprecation")
	public static void sendNotice(Context context, String title, String txt) {

		// Each keyword test runs on its own. A text containing both "发布竞价" and "代办订单" sets
		// _status_1_1 and _status_2_1, since it also contains "发布".
		if (txt.indexOf("发布竞价") != -1) {
			_status_1_1 = 1;
		}
		if (txt.indexOf("报价") != -1 && txt.indexOf("接受") != -1) {
			_status_1_2 = 1;
		}
		if (txt.indexOf("未中标") != -1) {
			_status_1_3 = 1;
		}
		if (txt.indexOf("发布") != -1 && txt.indexOf("代办订单") != -1) {
			_status_2_1 = 1;
		}

		// A group flag is 1 when any of its child flags is 1. Example: only _status_1_3 set gives
		// _status_1 = 1.
		if (_status_1_1 == 0 && _status_1_2 == 0 && _status_1_3 == 0) {
			_status_1 = 0;
		} else {
			_status_1 = 1;
		}

		if (_status_2_1 == 0 && _status_2_2 == 0) {
			_status_2 = 0;
		} else {
			_status_2 = 1;
		}
		
		try {
			// Exceptions from the badge refresh are dropped, so the notification is still posted.
			MainAcitytTab.refreshBadges();
		} catch (Exception e) {
		}
		
		
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Serves only to carry the icon and defaults into the builder below, which replaces it.
		Notification baseNF = new Notification();
		baseNF.icon = R.drawable.log_title;
		baseNF.flags = Notification.FLAG_AUTO_CANCEL;
		baseNF.tickerText = title;

		String voiceSet = MySharedPreferences.getInstance().getUserInfoStringKey(
				context, "voiceset");
		Log.i("aaaa", voiceSet + "");
		// "voiceset" is a comma-separated list of integers. A first value of 1, as in "1,0",
		// enables sound; "0,1" leaves defaults at 0, so there is no sound.
		if (voiceSet != null) {
			int[] voiceFlags = get_intlist(voiceSet);

			if (voiceFlags[0] == 1) {
				baseNF.defaults = Notification.DEFAULT_SOUND;
			}
		} else {
			baseNF.defaults = Notification.DEFAULT_SOUND;
		}

		Intent notificationIntent = new Intent(context, MainAcitytTab.class);
		notificationIntent.putExtra("state", 1);
		// Flags of 0 with a fresh request code from the rising id give each notice its own
		// PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, id,
				notificationIntent, 0);
		baseNF = new NotificationCompat.Builder(context).setSmallIcon(baseNF.icon)
				.setAutoCancel(true).setTicker(title).setDefaults(baseNF.defaults)
				.setContentTitle(title).setContentText(txt).setContentIntent(contentIntent).build();

		nm.notify(id, baseNF);
		id++;
	}

	/**
	 * Splits on commas and parses each part, so "1,0,1" becomes {1,0,1} and null returns null. A
	 * part with spaces, such as " 0", makes parseInt throw.
	 */
	public static int[] get_intlist(String string) {
		if (string != null) {
			String[] strings = string.split(",");
			int[] integer = new int[strings.length];
			for (int i = 0; i < strings.length; i++) {
				integer[i] = Integer.parseInt(strings[i]);
			}
			return integer;
		} else {
			return null;
		}

	}
}
