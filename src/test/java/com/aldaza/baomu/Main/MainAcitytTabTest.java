/*
 * Drives the main tab screen under Robolectric. It opens on the home tab, then taps each tab bar
 * in turn. After each tap it checks which tab tag and content activity the TabHost has selected,
 * and which bar icon is disabled to mark the selection. It also checks that opening the order tab
 * hides the push badge and clears PushReceiver._status_1.
 */
package com.aldaza.baomu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.myaccount.MyAccountAcivity;
import com.aldaza.baomu.receiver.PushReceiver;

public class MainAcitytTabTest extends AppTestBase {

	/** Robolectric 的 TabHost 不起子 Activity：读选中 tab 的 tag 与它要起的界面 */
	private static String shown(MainAcitytTab main) {
		// Robolectric never starts the activity inside a tab, so the selected spec's content
		// intent is read through its shadow. The result is the tag, a space and the intended class
		// name, such as "home " followed by IndexAcivity's full name.
		return main.getTabHost().getCurrentTabTag() + " " + shadowOf(shadowOf(main.getTabHost()).getCurrentTabSpec())
				.getContentAsIntent().getComponent().getClassName();
	}

	@Test
	public void tabsSwitchOnTappingTheirBars() throws Exception {
		// Static fields survive between tests in one JVM, so the starting tab and the push flag
		// are set before the activity is built. Setting _status_1 to 1 is what makes the order
		// badge visible.
		MainAcitytTab.tab = 0;
		PushReceiver._status_1 = 1;
		MainAcitytTab main = Robolectric.buildActivity(MainAcitytTab.class).setup().get();
		assertEquals("home " + IndexAcivity.class.getName(), shown(main));
		// The selected tab's icon is the disabled one; switching tabs enables the icon that was
		// selected before.
		assertFalse(main.findViewById(R.id.iv_home).isEnabled());
		// 订单角标：有推送时显示，点开订单 tab 即清掉
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ts_one).getVisibility());

		main.findViewById(R.id.ll_tab_one).performClick();
		assertEquals("order " + OrderActivity.class.getName(), shown(main));
		assertFalse(main.findViewById(R.id.iv_one).isEnabled());
		assertTrue(main.findViewById(R.id.iv_home).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.iv_ts_one).getVisibility());
		// Opening the order tab resets the static push flag to zero, as well as hiding the badge.
		assertEquals(0, PushReceiver._status_1);

		main.findViewById(R.id.ll_tab_user).performClick();
		assertEquals("user " + MyAccountAcivity.class.getName(), shown(main));
		assertFalse(main.findViewById(R.id.iv_user).isEnabled());
		assertTrue(main.findViewById(R.id.iv_one).isEnabled());

		main.findViewById(R.id.ll_tab_home).performClick();
		assertEquals("home " + IndexAcivity.class.getName(), shown(main));
		assertTrue(main.findViewById(R.id.iv_user).isEnabled());
	}
}
