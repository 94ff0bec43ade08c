/*
 * Checks the bid message list. With an empty store the screen shows the no-data layer. After
 * thirty messages are stored, it shows only the twenty newest and the store itself is cut to
 * twenty. Each row is labelled by its order type, and a tap opens the matching detail screen with
 * an OpenType that depends on the message's age.
 */
package com.aldaza.baomu.Main;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.db.JingJiaMessage;
import com.aldaza.baomu.db.JingJiaMessageDao;

public class MessageActivityTest extends AppTestBase {

	/**
	 * Builds a fresh row view from the adapter and joins its type label and message text, for
	 * example "代办竞价 m2".
	 */
	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		return ((TextView) v.findViewById(R.id.tv_jingjia)).getText() + " "
				+ ((TextView) v.findViewById(R.id.tv_msg)).getText();
	}

	private static String tap(ListView list, int i) {
		// The click carries no view; the position and the id are both the index.
		list.performItemClick(null, i, i);
		Intent in = nextStarted();
		// Strips the package from the class name, then appends OpenType (0 if the extra is absent)
		// and the "id" extra.
		return in.getComponent().getClassName().replaceAll(".*\\.", "") + " " + in.getIntExtra("OpenType", 0) + " "
				+ in.getStringExtra("id");
	}

	@Test
	public void messagesNewestFirstOpenTheirOrder() throws Exception {
		assertEquals(View.VISIBLE, Robolectric.buildActivity(MessageActivity.class).setup().get()
				.findViewById(R.id.fl_nodata).getVisibility());

		// 30 条：第 i 条 i 小时前收到，单号为车险、双号为代办
		JingJiaMessageDao dao = new JingJiaMessageDao(RuntimeEnvironment.getApplication());
		long now = System.currentTimeMillis();
		// Messages are inserted oldest first, from i = 30 down to 1, so the screen has to sort
		// them by time for m1 to come first.
		for (int i = 30; i >= 1; i--) {
			JingJiaMessage m = new JingJiaMessage();
			// Message i is stamped (i-1) hours plus one minute ago. So m1 is one minute old and m3
			// is two hours and one minute old, which puts m3 past the two-hour line checked below.
			m.time = (now - (i - 1) * 3600000L - 60000) + "";
			m.order_type = i % 2 == 1 ? 1 : 2;
			m.order_id = "o" + i;
			m.msg = "m" + i;
			dao.insert(m);
		}
		MessageActivity act = Robolectric.buildActivity(MessageActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.lstview);
		assertEquals(View.GONE, act.findViewById(R.id.fl_nodata).getVisibility());
		// Thirty messages were inserted, but the screen keeps twenty and the dao also holds only
		// twenty afterwards.
		assertEquals(20, list.getAdapter().getCount());
		assertEquals(20, dao.queryAll().size());
		assertEquals("车险竞价 m1", row(list, 0));
		assertEquals("代办竞价 m2", row(list, 1));
		assertEquals("代办竞价 m20", row(list, 19));

		// 两小时内的竞价未结束（OpenType 1），更早的已结束（OpenType 2）
		assertEquals("UserInActivity 1 o1", tap(list, 0));
		assertEquals("CheZhuOpenActivity 1 o2", tap(list, 1));
		// Odd i is type 1 and opens UserInActivity; even i is type 2 and opens CheZhuOpenActivity.
		assertEquals("UserInActivity 2 o3", tap(list, 2));
		assertEquals("CheZhuOpenActivity 2 o4", tap(list, 3));
	}
}
