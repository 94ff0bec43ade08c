/*
 * Builds file paths under the app's external files directory.
 */
package com.melvitix.activity.utlis;

import android.content.Context;

import java.io.File;

public class FileUtil {

	/**
	 * 应用的外部文件目录，结尾带分隔符，可直接拼接文件名（拍照图片存放于此）
	 */
	public static String getAppResourcePath(Context context) {
		// The trailing separator means callers append a bare file name, as MySelectPic does with a
		// timestamp and ".jpg".
		return context.getExternalFilesDir(null).getPath() + File.separator;
	}
}
