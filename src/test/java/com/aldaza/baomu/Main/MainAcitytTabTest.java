package com.aldaza.baomu.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;

import android.view.View;

import com.aldaza.baomu.AppTestBase;
import com.aldaza.baomu.myaccount.MyAccountAcivity;
import com.aldaza.baomu.receiver.PushReceiver;

public class MainAcitytTabTest extends AppTestBase {
	static final String PHONE = "13800000001"; // TEMP

	@Test
	public void tabsSwitchOnTappingTheirBars() throws Exception {
		login(PHONE, PASSWORD);
		MainAcitytTab.tab = 0;
		PushReceiver._status_1 = 1;
		MainAcitytTab main = Robolectric.buildActivity(MainAcitytTab.class).setup().get();
		assertEquals(MainAcitytTab.HOME, main.getTabHost().getCurrentTabTag());
		System.err.println("DBG " + main.getCurrentActivity() + " " + main.getLocalActivityManager().getActivity("home") + " " + main.getTabHost().getCurrentView());
		assertTrue(main.getCurrentActivity() instanceof IndexAcivity);
		assertFalse(main.findViewById(R.id.iv_home).isEnabled());
		// 订单角标：有推送时显示，点开订单 tab 即清掉
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_ts_one).getVisibility());

		main.findViewById(R.id.ll_tab_one).performClick();
		assertTrue(main.getCurrentActivity() instanceof OrderActivity);
		assertFalse(main.findViewById(R.id.iv_one).isEnabled());
		assertTrue(main.findViewById(R.id.iv_home).isEnabled());
		assertEquals(View.GONE, main.findViewById(R.id.iv_ts_one).getVisibility());
		assertEquals(0, PushReceiver._status_1);

		main.findViewById(R.id.ll_tab_user).performClick();
		assertTrue(main.getCurrentActivity() instanceof MyAccountAcivity);
		assertFalse(main.findViewById(R.id.iv_user).isEnabled());
		assertTrue(main.findViewById(R.id.iv_one).isEnabled());

		main.findViewById(R.id.ll_tab_home).performClick();
		assertTrue(main.getCurrentActivity() instanceof IndexAcivity);
		assertEquals(0, MainAcitytTab.tab);
	}
}
