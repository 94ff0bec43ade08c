/*
 * Runs a ViewPager of MyPagerAdapter_ pages under a row of tab labels and a sliding indicator
 * image (thumb). Each tab and the indicator are one third of the screen wide. A tab tap pages the
 * ViewPager to the index stored as the tab's view id. A swipe moves the indicator through
 * onPageScrolled, and when the offset reaches zero the highlight (disabled state plus tomato
 * colour) moves from currIndex to the settled page. currIndex is the only state shared between the
 * initial highlight and the scroll listener.
 */
package com.aldaza.baomu.JingJia.All;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.BaseAdapter.MyPagerAdapter_;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the three bidding tabs over one ViewPager. Tabs are built from adapter.getCount() but
 * labelled from tabTitles, so the adapter must not report more than 3 pages or tabTitles[i] throws.
 */
public class JinJiaActivity extends FragmentActivity {

	private HorizontalScrollView hscrollview;
	private ImageView thumb;
	private ImageView tv_title_back;
	private TextView tv_title_centent;

	private TextView tv_canyu;

	private ViewPager viewpager = null;

	private List<TextView> texts = new ArrayList<TextView>();

	private String[] tabTitles = { "竞价列表", "已参与竞价", "未成订单" };

	private float strwidth;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_jingjia);
		MySharedPreferences.getInstance().setCheXianCount(this, "1");

		tv_title_centent = (TextView) findViewById(R.id.tv_titile_centre);
		tv_title_centent.setText(R.string.tv_chexianjingjia);
		tv_title_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_title_back.setVisibility(View.VISIBLE);
		tv_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		hscrollview = (HorizontalScrollView) findViewById(R.id.hscrollview);
		thumb = (ImageView) findViewById(R.id.thumb);

		// The thumb is given the same width as one tab so it covers exactly one label; on a 1080px
		// screen both are 1080 / 3 = 360.
		thumb.getLayoutParams().width = getWindowManager().getDefaultDisplay()
				.getWidth() / 3;

		adapter = new MyPagerAdapter_(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		LinearLayout tabs = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tv = (TextView) View.inflate(getBaseContext(),
					R.layout.view_tab_text_jinjia, null);
			// The view id doubles as the page index, which the click listener reads back through
			// v.getId().
			tv.setId(i);
			tv.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(v.getId());
				}
			});
			tv.setText(tabTitles[i]);
			texts.add(tv);
			texts.get(i).setTextSize(15);
			int width = getWindowManager().getDefaultDisplay().getWidth();
			tabs.addView(tv, new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// currIndex starts at 0, so the first tab is highlighted before any scroll; this needs the
		// adapter to report at least one page, or texts.get(0) throws.
		texts.get(currIndex).setEnabled(false);
		texts.get(currIndex).setTextColor(
				getResources().getColor(R.color.tomato));
		// The highlight is moved in onPageScrolled, not onPageSelected, so it changes only once a
		// scroll settles at an offset of exactly 0.
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int pos, float posOffset, int posOffsetPixels) {
				int width = getWindowManager().getDefaultDisplay().getWidth();
				int tabWidth = width / 3;
				// From page 2 on, the strip scrolls so the indicator stays in view. With a 1080px
				// screen, tabWidth = 360 and pos 2 at offset 0.5 scrolls to 180 - strwidth/2.
				if (pos > 1)
					hscrollview.scrollTo((int) ((pos - 2 + posOffset) * tabWidth - strwidth / 2), 0);
				FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) thumb.getLayoutParams();
				// Indicator follows the swipe: pos 1 at offset 0.5 with tabWidth = 360 gives
				// leftMargin 540.
				lp.leftMargin = (int) ((pos + posOffset) * tabWidth);
				thumb.setLayoutParams(lp);
				// page has settled: move the highlight to the new tab
				if (posOffset == 0) {
					// The old tab is reset before the new one is marked; when pos equals currIndex
					// both steps hit the same tab and the later ones leave it highlighted.
					texts.get(currIndex).setEnabled(true);
					texts.get(currIndex)
							.setTextColor(
									getResources().getColor(
											R.color.my_black));

					texts.get(pos).setEnabled(false);
					texts.get(pos).setTextColor(
							getResources().getColor(R.color.tomato));
					currIndex = pos;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Declared after onCreate but assigned in it; currIndex is the index into texts of the tab now
	 * highlighted.
	 */
	private MyPagerAdapter_ adapter;
	private int currIndex = 0;

}
