/*
 * Supplies the three bidding pages of a FragmentPagerAdapter, creating a new JinJiaActivityOne,
 * Two or Three for positions 0, 1 and 2.
 */
package com.aldaza.baomu.BaseAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldaza.baomu.JingJia.All.JinJiaActivityOne;
import com.aldaza.baomu.JingJia.All.JinJiaActivityThree;
import com.aldaza.baomu.JingJia.All.JinJiaActivityTwo;

/**
 * 车险竞价的三页：竞价列表、已参与竞价、未成订单
 */
public class MyPagerAdapter_ extends FragmentPagerAdapter {

	public MyPagerAdapter_(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new JinJiaActivityOne();
		case 1:
			return new JinJiaActivityTwo();
		// Every position other than 0 or 1 lands here. Since getCount returns 3, the pager only
		// ever asks for position 2, so this is the third page.
		default:
			return new JinJiaActivityThree();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
