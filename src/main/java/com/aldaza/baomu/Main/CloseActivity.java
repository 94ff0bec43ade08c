/*
 * Keeps a shared static list of activities that exitClient finishes together. Callers add entries
 * themselves, and the list holds them until it is cleared.
 */
package com.aldaza.baomu.Main;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面，退出登录或注册完成时一起关闭
 */
public class CloseActivity {
	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 关闭集合中的所有界面并清空集合；不结束进程，调用者之后还会继续执行
	 */
	public static void exitClient(Context context) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Clearing after the loop drops the references, so activities already finished are not
		// finished again on a later call.
		activityList.clear();
	}
}
