/*
 * Fills the adv_pager ViewPager with one ImageView per advert. Each view loads its picture through
 * Universal Image Loader and is added to or removed from the pager as the page comes and goes.
 */
package com.melvitix.activity.view;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.aldaza.baomu.Main.R;
import com.melvitix.activity.data.AdvertisData;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告区：adv_layout 里的 ViewPager adv_pager 每页显示一条广告的图片
 */
public class AdvManager {

	private Activity activity;
	private ViewPager pager;

	public AdvManager(Activity activity, View view) {
		this.activity = activity;
		pager = (ViewPager) view.findViewById(R.id.adv_pager);
	}

	/**
	 * Every call builds a new list of views and sets a new adapter, replacing the previous pages.
	 * An empty advert list gives a pager with no pages.
	 */
	public void showAdv(AdvertisData data) {
		final List<ImageView> views = new ArrayList<ImageView>();
		for (AdvertisData.Bag bag : data.getAdvertiseBag()) {
			ImageView iv = new ImageView(activity);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			// displayImage loads asynchronously, so each view may appear empty until its picture
			// arrives. FIT_XY stretches the picture to fill the page.
			ImageLoader.getInstance().displayImage(bag.getAdvertiseUrl(), iv);
			views.add(iv);
		}
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return views.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The same ImageView instance is reused for a position. destroyItem removes it
				// from the container, so it can be added again later without having two parents.
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
	}
}
