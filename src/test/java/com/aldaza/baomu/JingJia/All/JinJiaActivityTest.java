/*
 * Walks the insurance bidding tabs of JinJiaActivity: the rows each tab lists, the thumb under the
 * tabs, a pull that reloads, and a tap that opens UserInActivity. The second test switches the app
 * between the server and an address where nothing answers. A failed first load must show the retry
 * layer, while a failed refresh must only toast.
 */
package com.aldaza.baomu.JingJia.All;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldaza.baomu.Main.R;

public class JinJiaActivityTest extends BidTestBase {

	@Test
	public void tabsListOpenQuotedAndClosedRequests() throws Exception {
		login(PHONE, PASSWORD);
		JinJiaActivity act = Robolectric.buildActivity(JinJiaActivity.class).setup().get();
		ListView open = (ListView) page(act, 0).findViewById(R.id.lv_content);
		waitFor(() -> open.getAdapter() != null);
		assertEquals(Arrays.asList("车主手机尾号:5678"), rows(open, R.id.tv_tail_number));
		assertEquals(Arrays.asList("正在竞价"), rows(open, R.id.tv_state02));
		ListView quoted = (ListView) page(act, 1).findViewById(R.id.lv_content);
		waitFor(() -> quoted.getAdapter() != null);
		assertEquals(Arrays.asList("车主手机尾号:3333"), rows(quoted, R.id.tv_tail_number));

		LinearLayout tabs = (LinearLayout) act.findViewById(R.id.tabs);
		View thumb = act.findViewById(R.id.thumb);
		tabs.getChildAt(2).performClick();
		waitFor(() -> frame(act) && !tabs.getChildAt(2).isEnabled() && tabs.getChildAt(0).isEnabled());
		// Each tab takes a third of the display width; on a 480 px display the third tab's thumb
		// sits at leftMargin 320.
		int third = act.getWindowManager().getDefaultDisplay().getWidth() / 3;
		assertEquals(2 * third, ((FrameLayout.LayoutParams) thumb.getLayoutParams()).leftMargin);
		ListView closed = (ListView) page(act, 2).findViewById(R.id.lv_content);
		waitFor(() -> closed.getAdapter() != null);
		assertEquals(Arrays.asList("最终成交情况：车主未接受任何报价，本次竞价平均价为 2600.00元"), rows(closed, R.id.tv_turnover));
		// the owner moves the quoted request's appointment: a pull shows the one row anew
		request("1002").addProperty("appointment_addr", "广州市越秀区中山六路1号");
		pull(quoted);
		waitFor(() -> rows(quoted, R.id.tv_location).equals(Arrays.asList("预约地址:广州市越秀区中山六路1号")));

		open.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(UserInActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1001", next.getStringExtra("id"));
		assertEquals(1, next.getIntExtra("OpenType", 0));
	}

	@Test
	public void noAnswerShowsRetryLayerAndRefreshOnlyToasts() throws Exception {
		login(PHONE, PASSWORD);
		// Cut off before the screen is built, so its first load fails.
		unreachable(true);
		JinJiaActivity act = Robolectric.buildActivity(JinJiaActivity.class).setup().get();
		View retry = page(act, 0).findViewById(R.id.fl_nowify);
		waitFor(() -> retry.getVisibility() == View.VISIBLE);
		assertEquals("没有互联网连接", ShadowToast.getTextOfLatestToast());

		unreachable(false);
		// With the server back, tapping the retry layer loads again and hides the layer.
		retry.performClick();
		ListView open = (ListView) page(act, 0).findViewById(R.id.lv_content);
		waitFor(() -> open.getAdapter() != null);
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(1, open.getAdapter().getCount());

		unreachable(true);
		ShadowToast.reset();
		pull(open);
		// Read right after the release, before the failed answer comes back.
		assertEquals("正在刷新…", text(page(act, 0), R.id.description));
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A failed refresh keeps the row already shown and does not bring the retry layer back.
		assertEquals(View.GONE, retry.getVisibility());
		assertEquals(1, open.getAdapter().getCount());
	}
}
