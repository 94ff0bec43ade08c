/*
 * Two-page ViewPager with a strip of tab TextViews, each half the screen wide, and a thumb image
 * that slides under them. A tab click selects the page whose index equals the tab's view id.
 * onPageScrolled moves the thumb continuously and, once the scroll settles, moves the highlight to
 * the new tab. The back key needs two presses within 2 seconds to exit.
 */
package com.aldaza.baomu.Main;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aldaza.baomu.BaseAdapter.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends FragmentActivity {
	private MyPagerAdapter adapter;
	private ViewPager viewpager = null;
	/**
	 * Index in this list matches the page index and the tab's view id.
	 */
	private List<TextView> texts = new ArrayList<TextView>();
	private String[] tabTitles = { "服务列表", "已成订单" };
	private HorizontalScrollView hscrollview;
	private ImageView thumb;
	/**
	 * Highlighted tab, updated only when onPageScrolled reports an offset of 0.
	 */
	private int currIndex = 0;
	/**
	 * Thumb width: the first title measured with a new Paint, times 3. The tab's own 17 sp size is
	 * not used.
	 */
	private float strwidth;
	private TextView tv_title_centent;
	private ImageView tv_title_back;
	private long exitTime = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_order_activity);
		tv_title_centent = (TextView) findViewById(R.id.tv_titile_centre);
		tv_title_centent.setText("服务订单");
		tv_title_back = (ImageView) findViewById(R.id.iv_titile_back);
		tv_title_back.setVisibility(View.GONE);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		hscrollview = (HorizontalScrollView) findViewById(R.id.hscrollview);
		thumb = (ImageView) findViewById(R.id.thumb);
		strwidth = new Paint().measureText(tabTitles[0]);

		strwidth *= 3;

		FrameLayout.LayoutParams p_ = (FrameLayout.LayoutParams) thumb
				.getLayoutParams();
		thumb.getLayoutParams().width = (int) strwidth;
		// Centres the thumb under the first tab. Example: screen 1080 and strwidth 150 give (540 −
		// 150) / 2 = 195, which is the tab centre 270 minus 75.
		p_.leftMargin = (int) ((getWindowManager().getDefaultDisplay()
				.getWidth() / 2 - strwidth) / 2);

		adapter = new MyPagerAdapter(getSupportFragmentManager());
		viewpager.setAdapter(adapter);
		LinearLayout tabsLinearLayout = (LinearLayout) findViewById(R.id.tabs);
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView tabView = (TextView) View.inflate(getBaseContext(),
					R.layout.view_tab_text_service, null);
			// The id doubles as the page index for the click listener below.
			tabView.setId(i);
			tabView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					viewpager.setCurrentItem(v.getId());
				}
			});
			// tabTitles has two entries, so the adapter's page count must not exceed two.
			tabView.setText(tabTitles[i]);
			texts.add(tabView);
			texts.get(i).setTextSize(17);

			int screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			android.widget.LinearLayout.LayoutParams param = new android.widget.LinearLayout.LayoutParams(
					screenWidth / 2, LinearLayout.LayoutParams.MATCH_PARENT);
			tabsLinearLayout.addView(tabView, param);
		}
		texts.get(currIndex).setEnabled(false);
		texts.get(currIndex).setTextColor(getResources().getColor(R.color.tomato));

		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				int screenWidth = getWindowManager().getDefaultDisplay()
						.getWidth();
				int tabWidth = screenWidth / 2;
				// Scrolls the tab strip only for positions above 1, that is, when there are more
				// than two pages.
				if (position > 1) {
					hscrollview
							.scrollTo(
									(int) ((position - 2 + positionOffset)
											* tabWidth - strwidth / 2), 0);
				}
				FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) thumb
						.getLayoutParams();
				// The thumb's centre follows the tab centre. Example: tabWidth 540, strwidth 150,
				// halfway from page 0 to page 1 gives 0.5 × 540 + 270 − 75 = 465.
				p.leftMargin = (int) ((position + positionOffset) * tabWidth
						+ tabWidth / 2 - strwidth / 2);
				thumb.setLayoutParams(p);
				// An offset of 0 means the pager has settled on a page, so the highlight swaps
				// from currIndex to position.
				if (positionOffset == 0) {
					texts.get(currIndex).setEnabled(true);
					texts.get(currIndex).setTextColor(getResources().getColor(R.color.my_black));
					texts.get(position).setEnabled(false);
					texts.get(position).setTextColor(getResources().getColor(R.color.tomato));
					currIndex = position;
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 按两次退出的方法
	 * 
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// On the first press, or after more than 2000 ms, it shows a toast and records the
			// time. A second press within 2 s finishes and ends the process.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出",
						Toast.LENGTH_SHORT).show();
				exitTime = System.currentTimeMillis();
			} else {
				finish();
				System.exit(0);
			}
			// Consuming the key stops the default back handling from closing the activity on the
			// first press.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
