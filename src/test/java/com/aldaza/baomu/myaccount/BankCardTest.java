/*
 * Covers showing, changing and adding a bank card. MyBankCardActivity masks the stored number and
 * opens AddBakCardActivity with type 2 to change the card, or with type 1 from the no-card panel
 * to add one. The add screen checks length and matching entries locally before it saves to the
 * server. A new screen and then a new login read the saved card back.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

/** MyBankCardActivity and AddBakCardActivity */
public class BankCardTest extends AccountTestBase {

	@Test
	public void changeTheCardOnTheServerAndShowItMasked() throws Exception {
		login(PHONE, PASSWORD);
		MyBankCardActivity card = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		assertEquals("中国工商银行", text(card, R.id.tv_bank_name));
		// Sixteen x's plus the last three digits: the stored card has 19 digits.
		assertEquals("xxxx xxxx xxxx xxxx 445", text(card, R.id.tv_bank_count));
		card.findViewById(R.id.bt_change_bank_card).performClick();
		Intent change = nextStarted();
		// type 2 tells the add screen it replaces an existing card.
		assertEquals(2, change.getIntExtra("type", 0));

		AddBakCardActivity add = Robolectric.buildActivity(AddBakCardActivity.class, change).setup().get();
		((Spinner) add.findViewById(R.id.sp_spinner)).setSelection(5);
		((EditText) add.findViewById(R.id.et_bankcount)).setText("6225880112345678");
		((EditText) add.findViewById(R.id.et_again_bankcount)).setText("6225880112345678");
		add.findViewById(R.id.bt_change_bank_card).performClick();
		waitFor(() -> "银行卡保存成功".equals(dialogText()));
		clickOk();
		assertTrue(add.isFinishing());

		card = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		assertEquals("招商银行", text(card, R.id.tv_bank_name));
		// The mask depends on length: 16 digits show as 13 x's in groups plus the last three.
		assertEquals("xxx xxx xxx xxx x 678", text(card, R.id.tv_bank_count));
		// the server holds the new card: a new login stores it again
		MySharedPreferences.getInstance().setBankMessage_(RuntimeEnvironment.getApplication(), "x", "0");
		// 卡号太短，显示不了：请重新绑定
		assertEquals("绑定失败，请重新进行绑定。", text(Robolectric.buildActivity(MyBankCardActivity.class).setup().get(), R.id.tv_bank_count));
		// The new login overwrites the broken local values with the server's, so the card saved
		// above comes back.
		login(PHONE, PASSWORD);
		assertEquals("招商银行", pref("bank"));
		assertEquals("6225880112345678", pref("bankcount"));
	}

	@Test
	public void noCardPanelAndBadNumbers() {
		// Without a login no card is stored, so only the no-card panel is visible.
		MyBankCardActivity card = Robolectric.buildActivity(MyBankCardActivity.class).setup().get();
		assertEquals(View.VISIBLE, card.findViewById(R.id.rl_no_bank).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.rl_have_bank).getVisibility());
		card.findViewById(R.id.rl_no_bank).performClick();
		Intent add = nextStarted();
		assertEquals(1, add.getIntExtra("type", 0));

		AddBakCardActivity act = Robolectric.buildActivity(AddBakCardActivity.class, add).setup().get();
		EditText count = (EditText) act.findViewById(R.id.et_bankcount);
		EditText again = (EditText) act.findViewById(R.id.et_again_bankcount);
		// Fourteen digits fail the length check; fifteen pass it, so the mismatch check becomes
		// the one that fires.
		count.setText("62258801123456");
		again.setText("62258801123456");
		act.findViewById(R.id.bt_change_bank_card).performClick();
		assertEquals("请输入正确的银行卡号", dialogText());
		clickOk();
		count.setText("622588011234567");
		act.findViewById(R.id.bt_change_bank_card).performClick();
		assertEquals("两次输入的卡号不一致", dialogText());
	}
}
