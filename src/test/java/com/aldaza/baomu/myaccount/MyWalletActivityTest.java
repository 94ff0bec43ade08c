/*
 * Checks that the wallet shows the balance stored at login and that its rows open the card,
 * withdrawal and bill screens. Without a login there is no balance or card, so withdrawal shows a
 * prompt and starts nothing.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.widget.TextView;

import com.aldaza.baomu.Main.R;

public class MyWalletActivityTest extends AccountTestBase {

	@Test
	public void showsTheBalanceFromLoginAndOpensItsRows() throws Exception {
		login(PHONE, PASSWORD);
		MyWalletActivity act = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		// The logged-in balance shows one decimal, while the empty default below shows "¥0.00".
		assertEquals("¥1200.0", ((TextView) act.findViewById(R.id.tv_blance)).getText().toString());
		int[] rows = { R.id.tv_mybank_card, R.id.ll_withdraw, R.id.tv_bill_ };
		Class<?>[] screens = { MyBankCardActivity.class, WithdrawActivity.class, BankBillsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			act.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
	}

	@Test
	public void withdrawWithoutACardAsksForOne() {
		MyWalletActivity act = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
		assertEquals("¥0.00", ((TextView) act.findViewById(R.id.tv_blance)).getText().toString());
		act.findViewById(R.id.ll_withdraw).performClick();
		assertEquals("请先在我的银行卡输入提现卡号", dialogText());
		// nextStarted returning null shows that the prompt replaced the navigation.
		assertNull(nextStarted());
	}
}
