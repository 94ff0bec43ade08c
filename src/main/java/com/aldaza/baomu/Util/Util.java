/*
 * Small static helpers for phone-number checks and masking, car-plate masking, millisecond
 * timestamps, external storage, dialing and the clipboard.
 */
package com.aldaza.baomu.Util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {

	/**
	 * 判断是否是手机号：1开头的11位数字
	 */
	public static boolean isMobileNO(String mobiles) {
		// The second digit must be 3 to 9, and exactly nine more digits follow. A null argument
		// throws, because matches is called on it.
		return mobiles.matches("^1[3-9]\\d{9}$");
	}

	/**
	 * 获取SD卡根目录（结尾不带分隔符）
	 */
	public static String getSDPath() {
		return Environment.getExternalStorageDirectory().toString();
	}

	/**
	 * 拨打电话
	 */
	public static void PhoneCall(Context context, String phone) {
		// ACTION_CALL dials directly rather than opening the dialer, which on Android needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
		context.startActivity(intent);
	}

	/**
	 * 复制文字到剪切板
	 */
	public static void copy(String content, Context context) {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setPrimaryClip(ClipData.newPlainText(null, content));
	}

	/**
	 * 毫秒时间戳字符串转成时间，如 "1420070400000" → "2015-01-01 08:00"
	 */
	public static String getTime_t(String time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		// Formats in the device's default time zone, so the same timestamp shows different text in
		// different zones. Non-numeric input throws NumberFormatException.
		return format.format(new Date(Long.parseLong(time)));
	}

	/**
	 * 隐藏手机号中间四位，如 "13800001234" → "138****1234"
	 */
	public static String getXphone(String phone) {
		if (phone == null || phone.length() < 11) {
			return phone;
		}
		// Keeps the first 3 characters and everything from index 7 onward, so longer input keeps
		// its extra tail. For example, a 12-character value keeps its last 5 characters.
		return phone.substring(0, 3) + "****" + phone.substring(7);
	}

	/**
	 * 隐藏车牌中间部分，只留前两位和最后一位，如 "粤B12345" → "粤B****5"
	 */
	public static String getXCarNum(String carNum) {
		if (carNum == null || carNum.length() < 4) {
			return carNum;
		}
		// The number of stars equals the length minus 3. For example, "ABCD" becomes "AB*D".
		StringBuffer sb = new StringBuffer(carNum.substring(0, 2));
		for (int i = 2; i < carNum.length() - 1; i++) {
			sb.append("*");
		}
		return sb.append(carNum.substring(carNum.length() - 1)).toString();
	}
}
