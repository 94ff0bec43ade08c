/*
 * Supplies the three agency-bidding pages of a FragmentPagerAdapter, creating a new
 * NewDaiBanActivityOne, Two or Three for positions 0, 1 and 2.
 */
package com.aldaza.baomu.BaseAdapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.aldaza.baomu.DaiBan.All.NewDaiBanActivityOne;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivityThree;
import com.aldaza.baomu.DaiBan.All.NewDaiBanActivityTwo;

/**
 * 代办竞价的三页：竞价列表、已参与竞价、未成订单
 */
public class MyPagerAdapter__ extends FragmentPagerAdapter {

	public MyPagerAdapter__(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new NewDaiBanActivityOne();
		case 1:
			return new NewDaiBanActivityTwo();
		// Every position other than 0 or 1 lands here. getCount returns 3, so in practice this
		// branch serves only position 2, the third page.
		default:
			return new NewDaiBanActivityThree();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
