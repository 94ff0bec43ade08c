/*
 * Sizes the menu and content children in onMeasure, and the menuWidth found there is then what
 * onLayout scrolls past to hide the menu and what a lifted finger is measured against to settle
 * open or closed.
 */
package com.melvitix.activity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * 侧滑菜单：唯一的子控件是横向的一排 [菜单, 内容]。菜单占宽度的 4/5，内容占满一屏；
 * 开始时只露出内容，向右滑拉出菜单，松手后停在全开或全关。
 */
public class SlideMenu extends HorizontalScrollView {

	private int menuWidth;

	public SlideMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ViewGroup row = (ViewGroup) getChildAt(0);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// On a 1080 px wide view the menu gets 864 px.
		menuWidth = width * 4 / 5;
		row.getChildAt(0).getLayoutParams().width = menuWidth;
		row.getChildAt(1).getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			scrollTo(menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			super.onTouchEvent(ev);
			// A menu less than half hidden opens and one more than half hidden closes: with
			// menuWidth 864, scrollX 431 settles at 0 (open), and 432 or more settles at 864
			// (closed).
			smoothScrollTo(getScrollX() < menuWidth / 2 ? 0 : menuWidth, 0);
			return true;
		}
		return super.onTouchEvent(ev);
	}
}
