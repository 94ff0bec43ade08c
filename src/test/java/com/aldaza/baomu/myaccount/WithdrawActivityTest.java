/*
 * Checks withdrawal. The hint shows the available balance and the card list shows the stored card.
 * Empty and excessive amounts are refused locally. A successful withdrawal lowers the stored
 * balance and adds a bill marked as processing and dated today. A second pass sets a balance with
 * decimals and checks the comparisons and the remainder format.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

public class WithdrawActivityTest extends AccountTestBase {

	@Test
	public void withdrawLowersTheBalanceAndIsBilled() throws Exception {
		login(PHONE, PASSWORD);
		WithdrawActivity act = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		EditText money = (EditText) act.findViewById(R.id.et_have_money);
		// 1200 is the balance stored by the login.
		assertEquals("本次可提现金额1200元", money.getHint().toString());
		ListView cards = (ListView) act.findViewById(R.id.lstview);
		View card = cards.getAdapter().getView(0, null, cards);
		assertEquals("中国工商银行", ((TextView) card.findViewById(R.id.tv_bank_card)).getText().toString());

		act.findViewById(R.id.bt_modify_).performClick();
		assertEquals("请输入金额", dialogText());
		clickOk();
		// 1201 exceeds the 1200 balance by one, so it is refused before any request.
		money.setText("1201");
		act.findViewById(R.id.bt_modify_).performClick();
		assertEquals("提现的金额不能超过现有余额！", dialogText());
		clickOk();
		money.setText("200");
		act.findViewById(R.id.bt_modify_).performClick();
		waitFor(() -> "提现成功，已交由银行处理，2-3个工作日到达".equals(dialogText()));
		// 1200 - 200 leaves "1000", stored without decimals.
		assertEquals("1000", pref("blance"));
		clickOk();
		assertTrue(act.isFinishing());

		// bills() reopens the list; a withdrawal made just now is dated with daysAgo(0).
		assertTrue(bills().contains("转出到银行卡 -¥200 交易处理中 " + daysAgo(0) + " 提现到银行卡"));

		// 带小数的余额和金额
		MySharedPreferences.getInstance().setBalance(RuntimeEnvironment.getApplication(), "1000.50");
		act = Robolectric.buildActivity(WithdrawActivity.class).setup().get();
		money = (EditText) act.findViewById(R.id.et_have_money);
		money.setText("1000.6");
		act.findViewById(R.id.bt_modify_).performClick();
		assertEquals("提现的金额不能超过现有余额！", dialogText());
		clickOk();
		// 0.5 is within the balance, yet the correct-amount message comes back only after waiting.
		money.setText("0.5");
		act.findViewById(R.id.bt_modify_).performClick();
		waitFor(() -> "请输入正确的金额".equals(dialogText()));
		clickOk();
		money.setText("1000");
		act.findViewById(R.id.bt_modify_).performClick();
		waitFor(() -> "提现成功，已交由银行处理，2-3个工作日到达".equals(dialogText()));
		// 1000.50 - 1000 leaves "0.50", with two decimals kept.
		assertEquals("0.50", pref("blance"));
	}
}
