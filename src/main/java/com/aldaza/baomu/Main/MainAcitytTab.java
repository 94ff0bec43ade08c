/*
 * Hosts three screens, IndexAcivity, OrderActivity and MyAccountAcivity, in a TabHost and switches
 * them from custom layout buttons instead of the tab indicators. The static tab field keeps the
 * last chosen index (0, 1 or 3) across instances, and onResume reapplies it after refreshing the
 * badges. The two badge images mirror counters kept in PushReceiver. refreshBadges copies those
 * counters and shows or hides each badge, and clearBadge zeroes one counter and hides its badge.
 */
package com.aldaza.baomu.Main;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;

import com.aldaza.baomu.myaccount.MyAccountAcivity;
import com.aldaza.baomu.receiver.PushReceiver;

public class MainAcitytTab extends TabActivity implements View.OnClickListener {

	private TabHost tabHost;

	public static final String MAIN = "main";

	public static final String LIST = "list";

	public static final String HOME = "home";

	public static final String ORDER = "order";

	public static final String USER = "user";

	public boolean _or_icon = false;

	/**
	 * The badge views are static so the static refreshBadges() can reach them; they hold the views of
	 * the most recently created tab screen.
	 */
	private static ImageView iv_ts_one;

	private static ImageView iv_ts_two;

	/**
	 * Local copies of the PushReceiver counters; any non-zero value shows the matching badge.
	 */
	private static int _status_1 = 0;

	private static int _status_2 = 0;

	private ImageView iv_one;

	private ImageView iv_tab_jingjia;

	private ImageView iv_home;

	private ImageView iv_user;

	private ImageView iv_tab_baomu;

	/**
	 * Index of the selected tab: 0 home, 1 order, 3 user; onResume restores it.
	 */
	public static int tab = 0;

	private LinearLayout ll_tab_one;

	private LinearLayout ll_tab_two;

	private LinearLayout ll_tab_user;

	private LinearLayout ll_tab_home;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.layout_tab_main);
		initView();
	}

	@Override
	protected void onResume() {
		// Badges are updated before the saved tab is reselected.
		refreshBadges();
		change(tab);
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initView() {
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_home = (ImageView) findViewById(R.id.iv_home);
		iv_user = (ImageView) findViewById(R.id.iv_user);
		ll_tab_one = (LinearLayout) findViewById(R.id.ll_tab_one);
		ll_tab_home = (LinearLayout) findViewById(R.id.ll_tab_home);
		ll_tab_user = (LinearLayout) findViewById(R.id.ll_tab_user);
		iv_ts_one = (ImageView) findViewById(R.id.iv_ts_one);
		iv_ts_two = (ImageView) findViewById(R.id.iv_ts_two);
		ll_tab_one.setOnClickListener(this);
		ll_tab_home.setOnClickListener(this);
		ll_tab_user.setOnClickListener(this);
		tabHost = getTabHost();
		// The tag strings are also used as indicator labels; change selects tabs by these tags.
		tabHost.addTab(tabHost.newTabSpec(MainAcitytTab.HOME)
				.setIndicator(MainAcitytTab.HOME)
				.setContent(new Intent(this, IndexAcivity.class)));
		tabHost.addTab(tabHost.newTabSpec(MainAcitytTab.ORDER)
				.setIndicator(MainAcitytTab.ORDER)
				.setContent(new Intent(this, OrderActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(MainAcitytTab.USER)
				.setIndicator(MainAcitytTab.USER)
				.setContent(new Intent(this, MyAccountAcivity.class)));
	}

	/**
	 * Exceptions are swallowed, so calling this before any tab screen has set the badge views does
	 * nothing instead of failing.
	 */
	public static void refreshBadges() {
		try {
			_status_1 = PushReceiver._status_1;
			_status_2 = PushReceiver._status_2;
			if (_status_1 != 0) {
				iv_ts_one.setVisibility(View.VISIBLE);
			} else
				iv_ts_one.setVisibility(View.GONE);
			if (_status_2 != 0) {
				iv_ts_two.setVisibility(View.VISIBLE);
			} else
				iv_ts_two.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Only 1 and 2 are handled; zeroing the PushReceiver counter keeps the badge hidden on the
	 * next refreshBadges.
	 */
	public void clearBadge(int num) {
		try {
			if (num == 1) {
				iv_ts_one.setVisibility(View.GONE);
				PushReceiver._status_1 = 0;
			} else if (num == 2) {
				iv_ts_two.setVisibility(View.GONE);
				PushReceiver._status_2 = 0;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The current tab's icon is disabled and the others enabled. The first three lines set the
	 * home-selected state, so any other index leaves the icons that way and the tab unchanged.
	 */
	private void change(int i) {
		iv_home.setEnabled(false);
		iv_one.setEnabled(true);
		iv_user.setEnabled(true);
		switch (i) {
		case 0:
			tabHost.setCurrentTabByTag(MainAcitytTab.HOME);
			iv_home.setEnabled(false);
			iv_one.setEnabled(true);
			iv_user.setEnabled(true);
			break;
		case 1:
			tabHost.setCurrentTabByTag(MainAcitytTab.ORDER);
			iv_home.setEnabled(true);
			iv_one.setEnabled(false);
			iv_user.setEnabled(true);
			break;
		case 3:
			tabHost.setCurrentTabByTag(MainAcitytTab.USER);
			iv_home.setEnabled(true);
			iv_one.setEnabled(true);
			iv_user.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_tab_home:
			change(0);
			tab = 0;
			break;
		// Opening the order tab clears its badge before switching.
		case R.id.ll_tab_one:
			clearBadge(1);
			change(1);
			tab = 1;
			break;
		case R.id.ll_tab_user:
			change(3);
			tab = 3;
			break;
		default:
			break;
		}
	}
}
