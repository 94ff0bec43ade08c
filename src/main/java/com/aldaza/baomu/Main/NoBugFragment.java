/*
 * Fragment base class that keeps the attaching Activity in a field and lets a subclass's view be
 * reused across repeated onCreateView calls.
 */
package com.aldaza.baomu.Main;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 列表页的 Fragment 基类：子类重写 oncreateView 建自己的 view。
 * ViewPager 切走再切回时复用已建好的 view，不再重新加载；get_Activity 在页面脱离后仍返回所属的 Activity。
 */
public class NoBugFragment extends Fragment {

	/**
	 * Subclasses must store their root here for reuse to happen. If oncreateView only returns its
	 * view without assigning it, this stays null and every call builds a new one.
	 */
	protected View view;

	private Activity activity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept here so get_Activity still returns it after the fragment is detached, when
		// getActivity would no longer return it.
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			// First time, or whenever no view has been cached, the subclass hook builds the UI.
			return oncreateView(inflater, container, savedInstanceState);
		}
		// 旧 view 还挂在原来的父控件上时先取下来
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The detach step above is needed because a View can have only one parent. Returning it
		// while it is still attached to the old container would fail when the new one adds it.
		return view;
	}

	/**
	 * Default returns null, which leaves the fragment without a UI. Subclasses override this
	 * instead of onCreateView.
	 */
	public View oncreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return null;
	}

	public Activity get_Activity() {
		return activity;
	}
}
