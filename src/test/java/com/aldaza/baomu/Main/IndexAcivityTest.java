/*
 * Checks the home screen after a login: the user's card, the entries in the list's header that
 * start the bidding screens, a pull on the list, and the two-press back exit, trapped by
 * exitStatus.
 */
package com.aldaza.baomu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivity;
import com.aldaza.baomu.JingJia.All.JinJiaActivity;

public class IndexAcivityTest extends AppTestBase {

	/** 列表头里写着 label 的入口 */
	private static View entry(ListView list, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// The header is row 0, built fresh from the adapter, so its entries are found by their
		// text; a missing label throws on get(0).
		list.getAdapter().getView(0, null, list).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		return found.get(0);
	}

	private static void touch(View v, int action, float y) {
		// Down time 0, event time now, at x 10.
		v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 10, y, 0));
	}

	@Test
	public void homeShowsTheUserAndOpensItsScreens() throws Exception {
		login(PHONE, PASSWORD);
		IndexAcivity act = Robolectric.buildActivity(IndexAcivity.class).setup().get();
		// 种子账户：张保姆，90 分即 4.5 星，已完成 2 单
		assertEquals("张保姆", text(act, R.id.name));
		assertEquals(PHONE, text(act, R.id.phone));
		assertEquals("4.5", text(act, R.id.tv_score));
		assertEquals(4.5f, ((RatingBar) act.findViewById(R.id.room_ratingbar)).getRating(), 0.01);
		assertEquals("已完成2单", text(act, R.id.count));

		act.findViewById(R.id.tv_titile_message).performClick();
		assertEquals(MessageActivity.class.getName(), nextStarted().getComponent().getClassName());
		ListView list = (ListView) act.findViewById(R.id.list_view);
		entry(list, "车险竞价").performClick();
		assertEquals(JinJiaActivity.class.getName(), nextStarted().getComponent().getClassName());
		entry(list, "代办竞价").performClick();
		assertEquals(NewDaiBanActivity.class.getName(), nextStarted().getComponent().getClassName());

		// 下拉过头部高度再松手：刷新后头部又收起
		RefreshableView refresh = (RefreshableView) act.findViewById(R.id.refreshable_view);
		View head = refresh.getChildAt(0);
		touch(list, MotionEvent.ACTION_DOWN, 0);
		touch(list, MotionEvent.ACTION_MOVE, 4 * head.getHeight());
		touch(list, MotionEvent.ACTION_UP, 4 * head.getHeight());
		assertEquals("正在刷新…", ((TextView) head.findViewById(R.id.description)).getText().toString());
		// A top margin of minus the head height means the head is folded away again.
		assertEquals(-head.getHeight(), ((LinearLayout.LayoutParams) head.getLayoutParams()).topMargin);

		// 返回键：第一次提示，2 秒内第二次退出程序
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first press is consumed and only shows a toast.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		// Status 0 is what the second press passes to System.exit; the trap stops the exit, so the
		// activity can still be checked as finishing.
		assertEquals(Integer.valueOf(0), exitStatus(() -> act.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(act.isFinishing());
	}
}
