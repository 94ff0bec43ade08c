/*
 * Keeps one shared stack of open activities so that any screen can be finished from anywhere.
 * Callers push each activity with addActivity, then finish the newest one, every instance of one
 * class, or all of them. getInstance creates the single manager the first time it is asked for.
 */
package com.aldaza.baomu.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * Activity 栈的管理类
 * 
 */
public class ActivityManager {
	/**
	 * Activity 栈
	 * 
	 */
	private Stack<Activity> cacheActivityStack = new Stack<Activity>();

	private static ActivityManager instance;

	private ActivityManager() {
	}

	public static ActivityManager getInstance() {

		if (instance == null) {
			instance = new ActivityManager();
		}
		return instance;
	}

	/**
	 * 加入Activity到Stack
	 * 
	 * @param activity
	 */
	public void addActivity(Activity activity) {
		// Appends to the end, which lastElement treats as the top; the same activity can be added
		// twice.
		cacheActivityStack.add(activity);
	}

	/**
	 * 获取ActivityStack Top的Activity
	 * 
	 * @return
	 */
	public Activity getCurrentActivity() {
		if (cacheActivityStack == null) {
			cacheActivityStack = new Stack<Activity>();
		}
		Activity curActivity = null;
		try {
			// lastElement throws on an empty stack; the catch turns that into a null result.
			curActivity = cacheActivityStack.lastElement();
		} catch (Exception e) {
		}
		return curActivity;
	}

	/**
	 * 结束ActivityReference Stack Top的Activity
	 */
	public void finishCurrentActivity() {
		if (cacheActivityStack == null) {
			cacheActivityStack = new Stack<Activity>();
		}
		try {
			Activity activity = cacheActivityStack.lastElement();
			finishActivity(activity);
		} catch (Exception e) {
		}
	}

	/**
	 * 结束指定的Activity
	 * 
	 * @param activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			// Removes the first equal entry before finishing, so the stack no longer holds the
			// finished activity.
			cacheActivityStack.remove(activity);
			activity.finish();
		}
	}

	/**
	 * 结束指定的Activity
	 * 
	 * @param cls
	 */
	public void finishActivity(Class<?> cls) {
		// 遍历副本，避免在遍历时移除元素
		for (Activity activity : new ArrayList<Activity>(cacheActivityStack)) {
			// Needs an exact class match; subclasses of cls are left running.
			if (activity.getClass().equals(cls)) {
				finishActivity(activity);
			}
		}
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAllActivities() {

		int size = cacheActivityStack.size();
		for (int i = 0; i < size; i++) {
			if (cacheActivityStack.get(i) != null) {
				cacheActivityStack.get(i).finish();
			}
		}
		// The loop only calls finish, so entries are dropped here in one step.
		cacheActivityStack.clear();
	}
}
