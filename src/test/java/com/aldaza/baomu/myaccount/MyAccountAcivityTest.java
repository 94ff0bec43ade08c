/*
 * Checks that each row of the account screen starts its own screen, and that share sends a chooser
 * wrapping a text send intent. Checks the double back press: the first shows a toast and is
 * consumed, and the second finishes the activity and ends the process. exitStatus catches the
 * process exit as status 0.
 */
package com.aldaza.baomu.myaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.KeyEvent;

import com.aldaza.baomu.Main.MyUserSetActivity;
import com.aldaza.baomu.Main.R;

public class MyAccountAcivityTest extends AccountTestBase {

	@Test
	public void rowsOpenTheirScreensAndShareHandsOnTheText() {
		MyAccountAcivity act = Robolectric.buildActivity(MyAccountAcivity.class).setup().get();
		int[] rows = { R.id.tv_money_, R.id.setting, R.id.feedback, R.id.aboutus };
		Class<?>[] screens = { MyWalletActivity.class, SetMessageActivity.class, MyUserSetActivity.class, AboutUsActivity.class };
		// rows and screens are paired by index.
		for (int i = 0; i < rows.length; i++) {
			act.findViewById(rows[i]).performClick();
			assertEquals(screens[i].getName(), nextStarted().getComponent().getClassName());
		}
		act.findViewById(R.id.share).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent under EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("分享", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("我在用“我是车主APP”"));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MyAccountAcivity act = Robolectric.buildActivity(MyAccountAcivity.class).setup().get();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Returning true consumes the first press, so the activity is not closed.
		assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, back));
		assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
		// the second press ends the process; the exit is caught here
		assertEquals(Integer.valueOf(0), exitStatus(() -> act.onKeyDown(KeyEvent.KEYCODE_BACK, back)));
		assertTrue(act.isFinishing());
	}
}
