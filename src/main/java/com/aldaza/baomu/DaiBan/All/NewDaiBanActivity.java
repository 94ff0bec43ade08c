/*
 * Hosts a tab strip of three titles over a ViewPager whose pages come from MyPagerAdapter__. Each
 * tab is a TextView whose view id is its page index, so tapping a tab moves the pager to that
 * page. While the pager moves, a thumb image under the strip follows the drag, and once a page
 * settles the highlight moves to that page's tab. currIndex links these steps: it names the tab
 * highlighted now, which the settle step turns back to normal before marking the new one.
 */
package com.aldaza.baomu.DaiBan.All;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldaza.baomu.BaseAdapter.MyPagerAdapter__;
import com.aldaza.baomu.Data.MySharedPreferences;
import com.aldaza.baomu.Main.R;

import java.util.ArrayList;
import java.util.List;

public class NewDaiBanActivity extends FragmentActivity {
    private ViewPager viewpager;
    private ImageView thumb;
    private HorizontalScrollView hscrollview;
    private MyPagerAdapter__ adapter;
    private float strwidth;
    private ImageView tv_title_back;
    private TextView tv_title_centent;

    private List<TextView> texts = new ArrayList<TextView>();
    /**
     * The tab loop indexes this array by page position, so the adapter's page count must not
     * exceed these three entries or the loop throws.
     */
    private String[] tabTitles = {"竞价列表", "已参与竞价", "未成订单"};
    private int currIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_jingjia);
        MySharedPreferences.getInstance().setJinJiaCount(this, "1");
        tv_title_centent = (TextView) findViewById(R.id.tv_titile_centre);
        tv_title_centent.setText("代办竞价");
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

        // The thumb is one third of the screen wide, the same width each tab gets in the loop
        // below, so it covers exactly one tab.
        thumb.getLayoutParams().width = this.getWindowManager().getDefaultDisplay().getWidth()/3;
        adapter = new MyPagerAdapter__(getSupportFragmentManager());
        viewpager.setAdapter(adapter);
        LinearLayout tabsLinearLayout = (LinearLayout) findViewById(R.id.tabs);
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tabView = (TextView) View.inflate(getBaseContext(), R.layout.view_tab_text_jinjia, null);
            // The view id is also the page index that the click listener reads back, so the tabs
            // get ids 0, 1, 2 and so on.
            tabView.setId(i);
            tabView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewpager.setCurrentItem(v.getId());
                }
            });
            tabView.setText(tabTitles[i]);
            texts.add(tabView);
            texts.get(i).setTextSize(15);
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            // Each tab takes a third of the screen width, so three tabs fill the strip exactly.
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width / 3, LinearLayout.LayoutParams.MATCH_PARENT);
            tabsLinearLayout.addView(tabView, param);
        }
        // Marks the first tab as current before any scroll by disabling it and colouring it
        // tomato; the settle step later undoes this for whichever tab currIndex names.
        texts.get(currIndex).setEnabled(false);
        texts.get(currIndex).setTextColor(getResources().getColor(R.color.tomato));
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // 每次滑页时,计算前一页和即将滑动到的后一页上一次滑动到的位置,这样就可以保证手指拖动时hscrollview的选项卡下面的线的位置正确合理
                int screentWidth = NewDaiBanActivity.this.getWindowManager().getDefaultDisplay().getWidth();
                int width = screentWidth / 3;
                // The strip scrolls only once the pager has reached the third page or beyond; at
                // page 2 with offset 0.5 and tabs 360 wide, x is 180 minus half of strwidth.
                if (position > 1) {
                    hscrollview.scrollTo((int) ((position - 2 + positionOffset) * width - strwidth / 2), 0);
                }
                FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) thumb.getLayoutParams();
                // The thumb's left edge follows the drag; on a 1080-pixel screen each tab is 360
                // wide, so position 0 with offset 0.5 gives a margin of 180, halfway to the second
                // tab.
                p.leftMargin = (int) ((position + positionOffset) * width);
                thumb.setLayoutParams(p);

                // An offset of exactly 0 means the pager is resting on a page, and only then does
                // the highlight move, so a partial drag never changes colours. The old tab is
                // reset before the new one is marked, which still works when both are the same
                // tab.
                if (positionOffset == 0) {
                    texts.get(currIndex).setEnabled(true);
                    texts.get(currIndex).setTextColor(getResources().getColor(R.color.my_black));
                    texts.get(position).setEnabled(false);
                    texts.get(position).setTextColor(getResources().getColor(R.color.tomato));
                    currIndex = position;
                }
            }

            @Override
            public void onPageSelected(int position) {
            }
        });
    }
}
