/*
 * Feeds push payloads through the base class's push and checks what each msg_type does. Types 1
 * and 4 store the message and post a notification whose target screen depends on order_type. Type
 * 2 also renews the login, type 3 first checks the order on the server and counts biddings, and
 * type 5 clears the token and ends the process. Tests look up a posted notification by its target
 * activity, read the intent it opens and read stored messages back through the DAO.
 */
package com.aldaza.baomu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import android.app.Notification;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.DaiBan.All.CheZhuOpenActivity;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivity;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.JingJia.All.JinJiaActivity;
import com.aldaza.baomu.JingJia.All.UserInActivity;
import com.aldaza.baomu.Main.MessageActivity;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.db.JingJiaMessage;
import com.aldaza.baomu.db.JingJiaMessageDao;
import com.aldaza.baomu.log.OpenActivity;
import com.igexin.sdk.PushManager;

public class AppPushReceiverTest extends PushTestBase {

	/**
	 * All values, including the numeric type fields, go into the JSON as strings; the message text
	 * is always the same.
	 */
	static String order(int msgType, String orderId, int orderType) {
		return "{\"msg\":\"车主发布了新的竞价\",\"msg_type\":\"" + msgType + "\",\"order_id\":\"" + orderId
				+ "\",\"order_type\":\"" + orderType + "\"}";
	}

	static ArrayList<JingJiaMessage> stored() {
		return new JingJiaMessageDao(ctx()).queryAll();
	}

	/** Type 1 stores the message, which MessageActivity lists, and the notification opens the order. */
	@Test
	public void newOrderIsStoredAndNotified() throws Exception {
		// 未登录时不处理
		push(order(1, "1001", 1));
		// Without a token the push is ignored: nothing is notified or stored.
		assertNull(shown(UserInActivity.class));
		assertTrue(stored().isEmpty());

		MySharedPreferences.getInstance().setToken(ctx(), "token1", "90");
		push(order(1, "1001", 1));
		Notification first = shown(UserInActivity.class);
		Intent open = opens(first);
		assertEquals("1001", open.getStringExtra("id"));
		// For msg_type 1, order_type 1 opens UserInActivity with OpenType 2, and order_type 2
		// opens CheZhuOpenActivity with OpenType 3.
		assertEquals(2, open.getIntExtra("OpenType", 0));
		// 另一单的通知不改前一条通知打开的订单
		push(order(1, "1002", 1));
		assertEquals("1002", opens(shown(UserInActivity.class)).getStringExtra("id"));
		// Each notification keeps its own intent, so the earlier one still opens order 1001.
		assertEquals("1001", opens(first).getStringExtra("id"));

		push(order(1, "2001", 2));
		open = opens(shown(CheZhuOpenActivity.class));
		assertEquals("2001", open.getStringExtra("id"));
		assertEquals(3, open.getIntExtra("OpenType", 0));

		MessageActivity msgs = Robolectric.buildActivity(MessageActivity.class).setup().get();
		assertEquals(View.GONE, msgs.findViewById(R.id.fl_nodata).getVisibility());
		ListView list = (ListView) msgs.findViewById(R.id.lstview);
		// All three type-1 pushes were stored; row 0 carries the order_type 2 label of the last
		// push.
		assertEquals(3, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("代办竞价", ((TextView) row.findViewById(R.id.tv_jingjia)).getText().toString());
		// The shown message gains a trailing full stop.
		assertEquals("车主发布了新的竞价。", ((TextView) row.findViewById(R.id.tv_msg)).getText().toString());
	}

	/** The notification's own layout: text, icon and time; sound unless the voice setting is "true". */
	@Test
	public void notificationShowsTextTimeAndSound() throws Exception {
		MySharedPreferences.getInstance().setToken(ctx(), "token1", "90");
		push(order(4, "1001", 1));
		Notification n = shown(UserInActivity.class);
		// With voice unset the notification uses the default sound; with voice "true" below it
		// uses only the default lights.
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		// Applying the RemoteViews inflates the custom layout so its texts can be read.
		View v = n.contentView.apply(ctx(), new FrameLayout(ctx()));
		assertEquals("车主发布了新的竞价。", ((TextView) v.findViewById(R.id.tv_content)).getText().toString());
		// The time is shown as two-digit hours and minutes.
		assertTrue(((TextView) v.findViewById(R.id.tv_time)).getText().toString().matches("\\d\\d:\\d\\d"));
		assertNotNull(v.findViewById(R.id.img_icon));
		// 类型4只存消息，不存订单号
		assertNull(stored().get(0).order_id);

		MySharedPreferences.getInstance().setVoice(ctx(), "true");
		push(order(4, "2001", 2));
		n = shown(CheZhuOpenActivity.class);
		assertEquals(Notification.DEFAULT_LIGHTS, n.defaults);
		// Unlike type 1, msg_type 4 with order_type 2 opens with OpenType 2.
		assertEquals(2, opens(n).getIntExtra("OpenType", 0));
		assertEquals(2, stored().size());
	}

	/** Type 2 renews the login with the server, then stores and notifies. */
	@Test
	public void acceptedBidRenewsTheLogin() throws Exception {
		PushManager.getInstance().initialize(ctx());
		login(PHONE, PASSWORD);
		String name = prefs().getString("userName", null);
		// Clearing the user info removes the name and token, so seeing the name again proves the
		// type-2 push renewed the login.
		MySharedPreferences.getInstance().clearUserInfo(ctx());
		push(order(2, "2002", 2));
		Intent open = opens(shown(CheZhuOpenActivity.class));
		assertEquals("2002", open.getStringExtra("id"));
		assertEquals(2, open.getIntExtra("OpenType", 0));
		assertEquals("2002", stored().get(0).order_id);
		// The renewal is asynchronous, so the name appears only after its reply.
		waitFor(() -> prefs().getString("userName", null) != null);
		assertEquals(name, prefs().getString("userName", null));
	}

	/** Type 3 asks the server whether the order exists; then the notification counts and opens the bidding list. */
	@Test
	public void newBiddingIsCheckedAndCounted() throws Exception {
		MySharedPreferences.getInstance().setToken(ctx(), "token1", "90");
		MySharedPreferences.getInstance().setCheXianCount(ctx(), "1");
		// Both counters start at "1"; after one order_type 1 bidding the notification shows 1 and
		// c_id reads "2", and the order_type 2 bidding sets j_id to "2" in the same way.
		MySharedPreferences.getInstance().setJinJiaCount(ctx(), "1");
		// 请求在主线程上完成，回复随 push 一起处理
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		push(order(3, "1001", 1));
		Notification n = shown(JinJiaActivity.class);
		View v = n.contentView.apply(ctx(), new FrameLayout(ctx()));
		assertEquals("1", ((TextView) v.findViewById(R.id.tv_count)).getText().toString());
		assertEquals("车主发布了新的竞价。", ((TextView) v.findViewById(R.id.tv_content)).getText().toString());
		assertEquals("2", prefs().getString("c_id", null));

		push(order(3, "2001", 2));
		assertNotNull(shown(NewDaiBanActivity.class));
		assertEquals("2", prefs().getString("j_id", null));
		assertEquals(2, stored().size());

		// 服务器上没有的订单：不存也不通知
		push(order(3, "9999", 2));
		assertNull(shown(NewDaiBanActivity.class));
		assertEquals(2, stored().size());
	}

	/** Type 5 clears the token, notifies with the splash and ends the process. */
	@Test
	public void logoutPushClearsTheToken() throws Exception {
		MySharedPreferences.getInstance().setToken(ctx(), "token1", "90");
		// Type 5 ends the process; exitStatus catches that and returns status 0, and the empty
		// order_id is accepted.
		assertEquals(Integer.valueOf(0), exitStatus(() -> push("{\"msg\":\"您的账号已在别处登录\",\"msg_type\":\"5\",\"order_id\":\"\",\"order_type\":\"1\"}")));
		assertNull(prefs().getString("result_code", null));
		Notification n = shown(OpenActivity.class);
		View v = n.contentView.apply(ctx(), new FrameLayout(ctx()));
		// The notification text gains the same trailing full stop as the other types.
		assertEquals("您的账号已在别处登录。", ((TextView) v.findViewById(R.id.tv_content)).getText().toString());
	}
}
