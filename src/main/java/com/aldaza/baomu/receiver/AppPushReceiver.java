/*
 * Turns push payloads into stored messages and notifications. onReceiveAppPushMsg parses a JSON
 * payload into the fields msg, msg_type, order_id and order_type, then acts only while a
 * "result_code" preference is stored. Types 1, 2 and 4 save a JingJiaMessage and post a
 * notification numbered from the shared counter. Type 3 first asks the server through checkOrder,
 * and type 5 clears the token, posts a notification and ends the process. checkOrder reuses the
 * parsed fields when its background request completes and posts under the fixed ids 888 or 999.
 */
package com.aldaza.baomu.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.aldaza.baomu.DaiBan.All.CheZhuOpenActivity;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivity;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.JingJia.All.JinJiaActivity;
import com.aldaza.baomu.JingJia.All.UserInActivity;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Util.AES;
import com.aldaza.baomu.db.JingJiaMessage;
import com.aldaza.baomu.db.JingJiaMessageDao;
import com.aldaza.baomu.log.OpenActivity;
import com.melvitix.activity.utlis.HttpUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AppPushReceiver extends PushMsgReceiver {

	/**
	 * Replaced by every payload; checkOrder builds its own local request object instead.
	 */
	private JSONObject js;
	/**
	 * checkOrder reads order_id, order_type and msg from these fields when its request completes, so
	 * they must be filled before checkOrder runs.
	 */
	private String msg,msg_type,order_id,order_type,time,pay_type;
	// 通知id
	private  static int id = 1;
	private  static int chexian = 1;
	private  static int daiban = 1;
	private ArrayList<Ids> list = new ArrayList<Ids>();
	@Override
	public void onReceiveAppPushMsg(Context context, String data) {
		// A missing key throws at that key. Fields not yet assigned keep their earlier values, and
		// processing still continues below.
		try {
			js = new JSONObject(data);
			if (js == null) {
				return;
			}
			// Adds an ideographic full stop to the end of the pushed text, so "abc" becomes
			// "abc。".
			msg = js.getString("msg")+"。";
			msg_type = js.getString("msg_type");
			order_id = js.getString("order_id");
			order_type = js.getString("order_type");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String token = MySharedPreferences.getInstance()
				.getUserInfoStringKey(context, "result_code");
		// Without a stored result_code, the payload is parsed and then dropped.
		if (token!=null) {
			try {
				// A null or non-numeric msg_type makes parseInt throw. The catch below drops it,
				// and nothing is stored or shown.
				if (Integer.parseInt(msg_type) == 3) {
					checkOrder(context);
				}
				else if (Integer.parseInt(msg_type) == 2) {
					HttpUtil.autoLogin(context);
					JingJiaMessageDao dao = new JingJiaMessageDao(context);
					JingJiaMessage bean = new JingJiaMessage();
					bean.time = System.currentTimeMillis() + "";
					bean.order_type = Integer.parseInt(order_type);
					bean.order_id = order_id;
					bean.msg = msg;
					dao.insert(bean);
					// order_type 1 opens UserInActivity, and any other value opens
					// CheZhuOpenActivity. Both pass the order id under "id".
					if (Integer.parseInt(order_type)==1) {
						Intent intent = new Intent(context, UserInActivity.class);
						intent.putExtra("OpenType", 2);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					} else {
						Intent intent = new Intent(context, CheZhuOpenActivity.class);
						intent.putExtra("OpenType", 2);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					}
				}else if (Integer.parseInt(msg_type) == 1) {
					JingJiaMessageDao dao = new JingJiaMessageDao(context);
					JingJiaMessage bean = new JingJiaMessage();
					bean.time = System.currentTimeMillis() + "";
					bean.order_type = Integer.parseInt(order_type);
					bean.order_id = order_id;
					bean.msg = msg;
					dao.insert(bean);
					if (Integer.parseInt(order_type)==1) {
						Intent intent = new Intent(context, UserInActivity.class);
						intent.putExtra("OpenType", 2);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					} else {
						Intent intent = new Intent(context, CheZhuOpenActivity.class);
						// This is the only branch that passes OpenType 3; the other order branches
						// pass 2.
						intent.putExtra("OpenType", 3);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					}
				}else if (Integer.parseInt(msg_type) == 4) {
					// For type 4, the stored message has no order_id set, though the notification
					// intent still carries it.
					JingJiaMessageDao dao = new JingJiaMessageDao(context);
					JingJiaMessage bean = new JingJiaMessage();
					bean.time = System.currentTimeMillis() + "";
					bean.order_type = Integer.parseInt(order_type);
					bean.msg = msg;
					dao.insert(bean);
					if (Integer.parseInt(order_type)==1) {
						Intent intent = new Intent(context, UserInActivity.class);
						intent.putExtra("OpenType", 2);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					} else {
						Intent intent = new Intent(context, CheZhuOpenActivity.class);
						intent.putExtra("OpenType", 2);
						intent.putExtra("id", order_id);
						AppNotificationManager.getInstance().showNotification(context,
								id++, R.drawable.ic_launcher, msg, intent);
					}
				}else if (Integer.parseInt(msg_type) == 5) {
					// 清除用户数据并退出应用
					MySharedPreferences.getInstance().clearToken(context);
					Intent intent = new Intent(context, OpenActivity.class);
					AppNotificationManager.getInstance().showNotification(context,
							id++, R.drawable.ic_launcher, msg, intent);
					// Ends the process right after posting, so the notification is the last thing
					// this call does.
					System.exit(0);
				}
			} catch (Exception e) {
				
			}
		}
	}
	/**
	 * Sends the current order_id to check_order.do on a background thread. When the reply's "r" is
	 * "true", it stores the message and updates one of two counted notifications: id 888 opens
	 * JinJiaActivity, and id 999 opens NewDaiBanActivity.
	 */
	private void checkOrder(final Context context) {
		JSONObject js = new JSONObject();
		try {
			js.put("order_id",order_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		AsyncTask<JSONObject, Void, String> task = new AsyncTask<JSONObject, Void, String>() {
			// Stays null when the request throws, which makes onPostExecute do nothing.
			String info = null;

			@Override
			protected void onPreExecute() {
			}

			@Override
			protected String doInBackground(JSONObject... params) {
				try {
					// The JSON body is AES-encrypted before it is sent.
					info = HttpContent.sendRequest(
						HttpContent.getBasePath("check_order.do"),
						AES.Encrypt(params[0].toString(),
								"YOUR_AES_KEY",
								"YOUR_AES_IV"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				return info;
			}

			@Override
			protected void onPostExecute(String result) {
				if (result != null) {
					try {
						JSONObject js = new JSONObject(result);
						// A reply without "r" throws JSONException, which the outer catch logs.
						if ("true".equals(js.getString("r"))) {
							JingJiaMessageDao dao = new JingJiaMessageDao(
									context);
							JingJiaMessage bean = new JingJiaMessage();
							bean.time = System.currentTimeMillis() + "";
							bean.order_type = Integer.parseInt(order_type);
							bean.order_id = order_id;
							bean.msg = msg;
							dao.insert(bean);
							if (Integer.parseInt(order_type)==1) {
								// For order_type 1, the fixed id 888 makes each new checked order
								// replace the previous notification.
								Intent intent = new Intent(context, JinJiaActivity.class);
								// 更新通知计数
								String c_id = MySharedPreferences
										.getInstance().getUserInfoStringKey(
												context, "c_id");
								// Example: a stored c_id of "4" saves "5" through setCheXianCount
								// and shows 4. A missing c_id throws after the message is already
								// stored, so no notification appears.
								int cid = Integer.parseInt(c_id) + 1;
								MySharedPreferences.getInstance()
										.setCheXianCount(context, cid + "");
								AppNotificationManager.getInstance()
										.showNotification(context, 888,
												R.drawable.ic_launcher,
												msg,
												intent,Integer.parseInt(c_id));
							} else {
								Intent intent = new Intent(context, NewDaiBanActivity.class);
								// 更新通知计数
								String j_id = MySharedPreferences
										.getInstance().getUserInfoStringKey(
												context, "j_id");
								// Same steps as the 888 branch, using j_id and setJinJiaCount, and
								// posting under id 999.
								int jid = Integer.parseInt(j_id) + 1;
								MySharedPreferences.getInstance()
										.setJinJiaCount(context, jid + "");
								AppNotificationManager.getInstance()
										.showNotification(context, 999,
												R.drawable.ic_launcher,
												msg,
												intent,Integer.parseInt(j_id));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		};
		task.execute(js);
	}
}
