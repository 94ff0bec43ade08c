/*
 * Tests the order screen, a ViewPager with one list fragment per order status, loaded from the
 * test server. The first test checks each page's rows and that tapping a tab entry turns the
 * pager. It then checks that a tapped row opens the right detail screen with its extras, and that
 * pull-to-refresh reloads both lists after the server's orders swap status. The second test starts
 * with the server stopped and expects the retry layer and a toast. It then restarts the server,
 * logs in with an account that has no orders, and expects the no-data layer after the retry.
 */
package com.aldaza.baomu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.DaiBan.All.OrderDaiBanActivity;
import com.aldaza.baomu.JingJia.All.UserInActivity;
import com.aldaza.baomu.bean.ServiceDetialModel;
import com.google.gson.JsonObject;

import server.CarAppServer;

public class OrderActivityTest extends AppTestBase {

	/** 第 i 页（MyPagerAdapter 的 Fragment）的 view */
	private static View page(OrderActivity act, int i) throws Exception {
		// A FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<position>". The
		// fragment may only be added after layout runs, so the test waits for it before reading
		// its view.
		waitFor(() -> act.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i) != null);
		return act.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + i)
				.getView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static String row(ListView list, int i) {
		View v = list.getAdapter().getView(i, null, list);
		// Only the first five characters of the time text are kept, which is its label, so the
		// check does not depend on the seeded timestamp.
		return text(v, R.id.tv_tail_number) + " " + text(v, R.id.tv_state01) + " " + text(v, R.id.tv_state02) + " "
				+ text(v, R.id.tv_time).substring(0, 5);
	}

	private static void touch(View v, int action, float y) {
		// Sends a single-pointer touch at x = 10 and the given y, stamped with the current uptime,
		// straight to the view.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void ordersListedByStatusAndOpened() throws Exception {
		login(PHONE, PASSWORD);
		OrderActivity act = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView one = (ListView) page(act, 0).findViewById(R.id.lv_order_all);
		ListView two = (ListView) page(act, 1).findViewById(R.id.lv_order_all);
		// Each page's adapter appears only after that page's first load returns, so the test waits
		// for both.
		waitFor(() -> one.getAdapter() != null && two.getAdapter() != null);
		// 种子：状态 1 是车险单 1003，状态 2 是代办单 2003
		assertEquals(1, one.getAdapter().getCount());
		// Page 0 lists status 1 and page 1 lists status 2. A row joins the tail number, the two
		// state labels and the time label.
		assertEquals("车主手机尾号:4444 车险竞价  支付时间:", row(one, 0));
		assertEquals(1, two.getAdapter().getCount());
		assertEquals("车主手机尾号:8888 代办竞价 服务完毕 确认时间:", row(two, 0));

		// 点第二个 tab：翻到第二页，tab 条跟着选中它
		LinearLayout tabs = (LinearLayout) act.findViewById(R.id.tabs);
		ViewPager pager = (ViewPager) act.findViewById(R.id.viewpager);
		tabs.getChildAt(1).performClick();
		// The pager's current item changes at once, but the tab strip marks the selection only as
		// the scroll completes, hence the loop below.
		assertEquals(1, pager.getCurrentItem());
		// Robolectric 不画界面：每轮替它走一帧翻页动画
		waitFor(() -> {
			pager.computeScroll();
			// The selected tab entry is the disabled one.
			return !tabs.getChildAt(1).isEnabled();
		});
		assertTrue(tabs.getChildAt(0).isEnabled());

		one.performItemClick(null, 0, 0);
		Intent in = nextStarted();
		assertEquals(UserInActivity.class.getName(), in.getComponent().getClassName());
		// OpenType 2 is passed for this listed order.
		assertEquals(2, in.getIntExtra("OpenType", 0));
		assertEquals("1003", in.getStringExtra("id"));

		two.performItemClick(null, 0, 0);
		in = nextStarted();
		assertEquals(OrderDaiBanActivity.class.getName(), in.getComponent().getClassName());
		// The daiban order travels as a serialized ServiceDetialModel, and its bid is the request
		// id 2003.
		assertEquals("2003", ((ServiceDetialModel) in.getSerializableExtra("serviceDetialModel")).bid);
		OrderDaiBanActivity detail = Robolectric.buildActivity(OrderDaiBanActivity.class, in).setup().get();
		View root = detail.getWindow().getDecorView();
		assertEquals("3002 吴先生 13977778888 广州市番禺区市桥大北路20号 300.0元(不含办理工本费) 我的报价：  280.0",
				text(root, R.id.tv_dingdan) + " " + text(root, R.id.tv_name) + " " + text(root, R.id.tv_phone) + " "
						+ text(root, R.id.tv_position) + " " + text(root, R.id.tv_money) + " "
						+ text(root, R.id.tv_my_price));
		ListView items = (ListView) detail.findViewById(R.id.lv_che_open);
		assertEquals(3, items.getAdapter().getCount());
		assertEquals(View.GONE, detail.findViewById(R.id.bt_inma_tijiao).getVisibility());

		// 下拉刷新：头部停在刷新状态，重新取回订单后收起；两单互换状态，个数不变也显示新单
		for (JsonObject o : ReflectionHelpers.<List<JsonObject>>getField(server, "orders"))
			o.addProperty("status", 3 - o.get("status").getAsInt());
		for (int i = 0; i < 2; i++) {
			ListView lv = i == 0 ? one : two;
			RefreshableView refresh = (RefreshableView) page(act, i).findViewById(R.id.refreshable_view);
			View head = refresh.getChildAt(0);
			LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) head.getLayoutParams();
			touch(lv, MotionEvent.ACTION_DOWN, 0);
			// Dragging four header heights down fully opens the header. On release it stays at top
			// margin 0 while refreshing, then goes back to minus its own height, which hides it,
			// once the reload finishes.
			touch(lv, MotionEvent.ACTION_MOVE, 4 * head.getHeight());
			touch(lv, MotionEvent.ACTION_UP, 4 * head.getHeight());
			assertEquals(0, p.topMargin);
			waitFor(() -> p.topMargin == -head.getHeight());
			// The count stays at 1, so the tail-number checks after the loop are what prove each
			// list now shows the other order.
			assertEquals(1, lv.getAdapter().getCount());
		}
		assertEquals("车主手机尾号:8888", text(one.getAdapter().getView(0, null, one), R.id.tv_tail_number));
		assertEquals("车主手机尾号:4444", text(two.getAdapter().getView(0, null, two), R.id.tv_tail_number));
	}

	@Test
	public void failedCallShowsRetryAndNoOrdersTheNoDataLayer() throws Exception {
		login(PHONE, PASSWORD);
		// Stopping the server before the activity is built makes the first load fail.
		server.stop();
		OrderActivity act = Robolectric.buildActivity(OrderActivity.class).setup().get();
		View p = page(act, 0);
		waitFor(() -> p.findViewById(R.id.fl_nowify).getVisibility() == View.VISIBLE);
		assertEquals("没有互联网连接", ShadowToast.getTextOfLatestToast());

		// 服务器回来后点重试；这个账户没有订单
		server = CarAppServer.start(0);
		// start(0) takes any free port, so the app's server base property is pointed at the new
		// server.
		System.setProperty("baomu.server", server.base());
		// Logs in with an account that has no orders, so the retried load returns an empty result.
		login("13800000002", "654321");
		p.findViewById(R.id.fl_nowify).performClick();
		waitFor(() -> p.findViewById(R.id.fl_nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, p.findViewById(R.id.fl_nowify).getVisibility());
		// Either no adapter was set or it is empty; both mean no orders are shown.
		assertFalse(((ListView) p.findViewById(R.id.lv_order_all)).getAdapter() != null
				&& ((ListView) p.findViewById(R.id.lv_order_all)).getAdapter().getCount() > 0);
	}
}
