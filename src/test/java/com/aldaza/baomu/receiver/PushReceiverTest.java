/*
 * Checks the push path from the push client to the home screen. It starts the Getui client and
 * checks that the client id ends up in the "userData" preferences. It then opens the main tab
 * screen and sends two text payloads through PushTestBase.push. After each one it checks the
 * posted notification, the "state" extra of the screen it opens, whether the default sound is set,
 * and which home badge is visible. The static PushReceiver counters outlive a single test, so they
 * are zeroed before the screen is built.
 */
package com.aldaza.baomu.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import android.app.Notification;
import android.os.Looper;
import android.view.View;

import com.aldaza.baomu.Main.MainAcitytTab;
import com.aldaza.baomu.Main.R;
import com.aldaza.baomu.Main.VoiceSet;
import com.igexin.sdk.PushManager;

public class PushReceiverTest extends PushTestBase {

	/** Getui hands over the client id; a text push is acknowledged, notified and lights the home badges. */
	@Test
	public void textPushIsNotifiedAndLightsTheBadges() throws Exception {
		PushManager.getInstance().initialize(ctx());
		String cid = PushManager.getInstance().getClientid(ctx());
		// The client id is written from queued main-thread work, so the looper must be idled
		// before the preferences are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(cid, prefs().getString("cid", null));

		PushReceiver._status_1 = PushReceiver._status_1_1 = PushReceiver._status_1_2 = PushReceiver._status_1_3 = 0;
		PushReceiver._status_2 = PushReceiver._status_2_1 = PushReceiver._status_2_2 = 0;
		MainAcitytTab main = Robolectric.buildActivity(MainAcitytTab.class).setup().get();
		assertEquals(View.GONE, main.findViewById(R.id.iv_ts_two).getVisibility());

		push("车主发布了新的代办订单");
		// The receiver logs this line under tag "aa" once its acknowledgement call has returned
		// successfully.
		assertTrue(ShadowLog.getLogsForTag("aa").stream().anyMatch(l -> "第三方回执接口调用成功".equals(l.msg)));
		Notification n = shown(MainAcitytTab.class);
		assertEquals("我是车主", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("车主发布了新的代办订单", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(1, opens(n).getIntExtra("state", 0));
		assertEquals(Notification.DEFAULT_SOUND, n.defaults);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ts_two).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.iv_ts_one).getVisibility());

		// 声音关掉（VoiceSet 存 "声音,震动"）
		prefs().edit().putString(VoiceSet.viceSET, "0,1").commit();
		push("您的报价已被车主接受");
		n = shown(MainAcitytTab.class);
		// The first field of the setting is now 0, so DEFAULT_SOUND drops out and defaults is 0.
		assertEquals(0, n.defaults);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ts_one).getVisibility());
	}
}
