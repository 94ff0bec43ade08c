/*
 * Declines a request from its detail screen. The decline link sends the request id as the bid
 * extra, the reason rows are ticked, and the submitted reasons later show on the detail opened as
 * OpenType 2. decline and ticked are shared by both tests.
 */
package com.aldaza.baomu.JingJia.All;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.app.Activity;
import android.content.Intent;

import com.aldaza.baomu.DaiBan.All.CheZhuOpenActivity;
import com.aldaza.baomu.Main.R;

public class NotBaoJiaoActivityTest extends BidTestBase {

	/** Ticks the rows, then submits and confirms the success dialog. */
	static void decline(Activity act, int... rows) throws Exception {
		for (int row : rows)
			act.findViewById(row).performClick();
		act.findViewById(R.id.bt_submit).performClick();
		waitFor(() -> "提交成功！".equals(dialogText()));
		clickOk();
		assertTrue(act.isFinishing());
	}

	static int ticked(Activity act, int id) {
		// Gives the resource the tick's background drawable was created from, to compare against
		// agree and agree_yes.
		return shadowOf(act.findViewById(id).getBackground()).getCreatedFromResId();
	}

	@Test
	public void insuranceRequestIsDeclinedWithTheTickedReasons() throws Exception {
		login(PHONE, PASSWORD);
		UserInActivityTest.open("1001", 1).findViewById(R.id.tv_not_baojia).performClick();
		Intent in = nextStarted();
		assertEquals("1001", in.getStringExtra("bid"));
		NotBaoJiaoActivity act = Robolectric.buildActivity(NotBaoJiaoActivity.class, in).setup().get();
		act.findViewById(R.id.rl_two).performClick();
		assertEquals(R.drawable.agree_yes, ticked(act, R.id.iv_two));
		// A second tap unticks the row.
		act.findViewById(R.id.rl_two).performClick();
		assertEquals(R.drawable.agree, ticked(act, R.id.iv_two));
		decline(act, R.id.rl_one, R.id.rl_three);

		UserInActivity mine = UserInActivityTest.open("1001", 2);
		// The reasons of the ticked rows are joined into this text, and the company reads (未知)
		// since none was quoted.
		assertEquals(" 未报价。原因：此车今年已购买保险  其他。", text(mine, R.id.tv_baofei));
		assertEquals(" (未知)", text(mine, R.id.tv_company));
	}

	@Test
	public void errandRequestIsDeclinedWithTheTickedReasons() throws Exception {
		login(PHONE, PASSWORD);
		errand("2001", 1).findViewById(R.id.tv_not_baojia).performClick();
		Intent in = nextStarted();
		assertEquals("2001", in.getStringExtra("bid"));
		// The errand side is declined through NotBaoJiaoActivity_, built here from the intent the
		// errand screen sent.
		decline(Robolectric.buildActivity(NotBaoJiaoActivity_.class, in).setup().get(), R.id.rl_two, R.id.rl_four);

		CheZhuOpenActivity mine = errand("2001", 2);
		assertEquals("我的报价： 未报价。原因：车主建议代办酬劳过低  其他。", text(mine, R.id.tv_my_price));
	}
}
