package com.melvitix.activity.view;

import android.app.Activity;

import java.util.Stack;

/**
 * 界面栈：BaseActivity每次onCreate压入，cleanActivity关闭全部
 */
public class ActivityStackManage {
	private static ActivityStackManage instance = null;
	private final Stack<Activity> activityStack = new Stack<Activity>();

	private ActivityStackManage() {
	}

	public static ActivityStackManage getInstance() {
		if (instance == null) {
			instance = new ActivityStackManage();
		}
		return instance;
	}

	public void push(Activity activity) {
		activityStack.push(activity);
	}

	/**
	 * 关闭栈中所有界面并清空
	 */
	public void cleanActivity() {
		while (!activityStack.isEmpty()) {
			activityStack.pop().finish();
		}
	}
}
