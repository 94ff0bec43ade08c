/*
 * Supplies the two pages of a FragmentPagerAdapter: position 0 gets a new OrderServiceActivityOne
 * and every other position a new OrderServiceActivityTwo.
 */
package com.aldaza.baomu.BaseAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldaza.baomu.Main.OrderServiceActivityOne;
import com.aldaza.baomu.Main.OrderServiceActivityTwo;

/**
 * 服务订单的两页：服务列表、已成订单
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

	public MyPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		// A fresh fragment is built on each call. Any position other than 0 falls through to the
		// second page, and getCount keeps the pager to positions 0 and 1.
		if (position == 0) {
			return new OrderServiceActivityOne();
		}
		return new OrderServiceActivityTwo();
	}

	@Override
	public int getCount() {
		return 2;
	}
}
