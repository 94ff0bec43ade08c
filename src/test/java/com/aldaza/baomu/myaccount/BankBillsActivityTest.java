/*
 * Checks that the seeded account's bills are listed newest first, with signed amounts, states,
 * dates and remarks. It also checks that an account with no records shows the no-data layer over
 * an empty list.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;
import android.widget.ListView;

import com.aldaza.baomu.Main.R;

public class BankBillsActivityTest extends AccountTestBase {

	@Test
	public void listsTheRecordsNewestFirst() throws Exception {
		login(PHONE, PASSWORD);
		// The minute offsets 1400, 2000, 2800 and 3000 grow down the list, which is what "newest
		// first" means for these rows.
		assertEquals(Arrays.asList(
				"车险竞价 +¥500 已到账 " + daysAgo(1400) + " 车险竞价成交奖励",
				"转出到银行卡 -¥300 交易成功 " + daysAgo(2000) + " 提现到银行卡",
				"代办竞价 +¥280 已到账 " + daysAgo(2800) + " 代办服务酬劳",
				"转出到银行卡 -¥100 交易关闭中 " + daysAgo(3000) + " 提现到银行卡"), bills());
	}

	@Test
	public void noRecordsShowsTheNoDataLayer() throws Exception {
		// This second account has no bills on the server, so the adapter is set but empty.
		login("13800000002", "654321");
		BankBillsActivity act = Robolectric.buildActivity(BankBillsActivity.class).setup().get();
		ListView list = (ListView) act.findViewById(R.id.lstview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, act.findViewById(R.id.fl_nodata).getVisibility());
	}
}
