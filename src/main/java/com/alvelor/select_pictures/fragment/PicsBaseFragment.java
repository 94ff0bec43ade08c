/*
 * Base fragment for the picture-selection screens. It inflates the subclass's layout once, keeps
 * it as the root view, and calls initView each time the view is created.
 */
package com.alvelor.select_pictures.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alvelor.select_pictures.SelectPicturesActivity;

public abstract class PicsBaseFragment extends Fragment implements View.OnClickListener {

	/**
	 * Fragment的根视图
	 */
	private View rootView;

	/**
	 * 初始化控件
	 */
	protected abstract void initView();

	protected View getRootView() {
		return rootView;
	}

	/**
	 * 返回布局ID
	 * 
	 * @return 布局ID
	 */
	protected abstract int getLayoutId();

	/**
	 * 返回键点击回调
	 */
	public abstract void backClick();

	/**
	 * 获取根视图的控件
	 */
	protected View findViewById(int resId) {
		return this.rootView != null ? this.rootView.findViewById(resId) : null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept, so later onCreateView calls reuse it. If inflation throws,
		// rootView stays null, the activity is finished and null is returned.
		if ((this.rootView == null) && (inflater != null)) {
			try {
				this.rootView = inflater.inflate(getLayoutId(), container, false);
			} catch (Exception e) {
			}
		}
		if (this.rootView != null)
			initView();
		else {
			getAct().finish();
		}
		return this.rootView;
	}

	protected SelectPicturesActivity getAct() {
		return (SelectPicturesActivity) getActivity();
	}
}
