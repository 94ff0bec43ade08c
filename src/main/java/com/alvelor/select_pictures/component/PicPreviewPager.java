/*
 * ViewPager that lets touch events through to zoomable children when its own interception check
 * throws.
 */
package com.alvelor.select_pictures.component;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放 PhotoView 的 ViewPager。PhotoView 双指缩放时 ViewPager 的 onInterceptTouchEvent
 * 会抛 IllegalArgumentException（pointerIndex out of range），这里吞掉不拦截。
 */
public class PicPreviewPager extends ViewPager {

	public PicPreviewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false means the pager does not take the gesture, so the child keeps
			// handling the touch.
			return false;
		}
	}
}
