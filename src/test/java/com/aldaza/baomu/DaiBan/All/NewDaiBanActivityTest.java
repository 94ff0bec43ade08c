/*
 * Lists the errand tabs of NewDaiBanActivity for each seeded keeper and opens rows into
 * CheZhuOpenActivity, checking the id and OpenType each tap sends. The third test has KEEPER2
 * quote through HttpContent directly, so the two keepers' open and quoted errands swap. It then
 * checks that a resumed screen shows the swapped rows.
 */
package com.aldaza.baomu.DaiBan.All;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.aldaza.baomu.Http.HttpContent;
import com.aldaza.baomu.JingJia.All.BidTestBase;
import com.aldaza.baomu.Main.R;

public class NewDaiBanActivityTest extends BidTestBase {

	/**
	 * Switching to the third tab starts a pager scroll that only moves on when frames are drawn.
	 * The wait therefore draws one frame each poll until that tab is no longer enabled, the state
	 * these tests take to mean it is the shown tab.
	 */
	static NewDaiBanActivity showClosedTab() throws Exception {
		NewDaiBanActivity act = Robolectric.buildActivity(NewDaiBanActivity.class).setup().get();
		LinearLayout tabs = (LinearLayout) act.findViewById(R.id.tabs);
		tabs.getChildAt(2).performClick();
		waitFor(() -> frame(act) && !tabs.getChildAt(2).isEnabled());
		return act;
	}

	@Test
	public void tabsListOpenAndQuotedErrandsAndNoClosedOne() throws Exception {
		login(PHONE, PASSWORD);
		// The closed tab is opened first so that page 2 has a fragment for page() to find.
		NewDaiBanActivity act = showClosedTab();
		View noData = page(act, 2).findViewById(R.id.fl_nodata);
		// For PHONE the closed page is expected to show its no-data layer rather than rows.
		waitFor(() -> noData.getVisibility() == View.VISIBLE);
		ListView open = (ListView) page(act, 0).findViewById(R.id.lv_content);
		ListView quoted = (ListView) page(act, 1).findViewById(R.id.lv_content);
		waitFor(() -> open.getAdapter() != null && quoted.getAdapter() != null);
		assertEquals(Arrays.asList("车主手机尾号:6666"), rows(open, R.id.tv_tail_number));
		assertEquals(Arrays.asList("车主手机尾号:7777"), rows(quoted, R.id.tv_tail_number));
		assertEquals(View.VISIBLE, page(act, 1).findViewById(R.id.tv_canyu).getVisibility());

		open.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		assertEquals(CheZhuOpenActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2001", next.getStringExtra("id"));
		assertEquals(1, next.getIntExtra("OpenType", 0));
	}

	@Test
	public void closedTabListsEndedErrandsAndOpensThemAsEnded() throws Exception {
		login(KEEPER2, PASSWORD2);
		ListView closed = (ListView) page(showClosedTab(), 2).findViewById(R.id.lv_content);
		waitFor(() -> closed.getAdapter() != null);
		// KEEPER2's one ended errand: one quote, settled at 280.00.
		assertEquals(Arrays.asList("最终成交情况：共1人参与报价，本次最终交易成交价为280.00元"), rows(closed, R.id.tv_turnover));
		request("2003").addProperty("appointment_addr", "广州市番禺区市桥大北路22号");
		// The pull reloads the list, and the wait holds until the row shows the address changed on
		// the server.
		pull(closed);
		waitFor(() -> rows(closed, R.id.tv_location).equals(Arrays.asList("预约地址:广州市番禺区市桥大北路22号")));
		closed.performItemClick(null, 0, 0);
		Intent next = nextStarted();
		// Rows of the closed tab open with OpenType 3, the ended view that hides the owner's
		// phone.
		assertEquals(3, next.getIntExtra("OpenType", 0));

		CheZhuOpenActivity ended = errand(next.getStringExtra("id"), 3);
		assertEquals("报价未被接受不显示客户电话", text(ended, R.id.tv_phone));
		assertEquals(View.GONE, ended.findViewById(R.id.iv_call_phone).getVisibility());
		assertEquals(View.GONE, ended.findViewById(R.id.ll_start_).getVisibility());
	}

	/** A reload that brings other rows of the same count shows them, and a tap opens the new row. */
	@Test
	public void reloadShowsOtherRowsOfTheSameCount() throws Exception {
		login(KEEPER2, PASSWORD2);
		String token = RuntimeEnvironment.getApplication().getSharedPreferences("userData", Context.MODE_PRIVATE).getString("result_code", null);
		// KEEPER2 quotes 190 on errand 2001 straight to the server, using the token that login
		// stored under result_code.
		HttpContent.sendRequest(HttpContent.getBasePath("mgt/bidding.do"),
				new JSONObject().put("token", token).put("bid", "2001").put("type", 2).put("price", 190).toString());
		login(PHONE, PASSWORD);
		ActivityController<NewDaiBanActivity> c = Robolectric.buildActivity(NewDaiBanActivity.class).setup();
		ListView open = (ListView) page(c.get(), 0).findViewById(R.id.lv_content);
		ListView quoted = (ListView) page(c.get(), 1).findViewById(R.id.lv_content);
		waitFor(() -> open.getAdapter() != null && quoted.getAdapter() != null);

		// the second keeper signs in on this phone: each tab again holds one errand, the other one
		login(KEEPER2, PASSWORD2);
		// Pausing and resuming reloads both tabs. Each still holds one row, so the wait checks the
		// row's text, not the count.
		c.pause().resume();
		waitFor(() -> rows(open, R.id.tv_tail_number).equals(Arrays.asList("车主手机尾号:7777"))
				&& rows(quoted, R.id.tv_tail_number).equals(Arrays.asList("车主手机尾号:6666")));
		open.performItemClick(null, 0, 0);
		assertEquals("2002", nextStarted().getStringExtra("id"));
	}
}
