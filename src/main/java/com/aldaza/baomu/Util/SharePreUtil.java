/*
 * Static helpers over a single private SharedPreferences file, named by SHARE_PRE_KEY and opened
 * through the AppContext singleton. Each put writes one value and commits it, and each get returns
 * defValue when the key is absent.
 */
package com.aldaza.baomu.Util;

import android.content.Context;
import android.content.SharedPreferences;

import com.aldaza.baomu.AppContext;

public class SharePreUtil {
	private static final String SHARE_PRE_KEY = "";

	private static SharedPreferences getSharePreference() {
		SharedPreferences pre = AppContext.getInstance()
				.getSharedPreferences(SHARE_PRE_KEY, Context.MODE_PRIVATE);
		return pre;
	}

	public static void putLong(String key, long val) {
		// commit() writes synchronously and returns a success flag, which is ignored here. The
		// same holds for every put below.
		getSharePreference().edit().putLong(key, val).commit();
	}


	public static void putString(String key, String val) {
		getSharePreference().edit().putString(key, val).commit();
	}
	
	
	public static String getString(String key, String defValue) {
		return getSharePreference().getString(key, defValue);
	}
	
	public static boolean getBoolean(String key, boolean defValue) {
		return getSharePreference().getBoolean(key, defValue);
	}
	
	public static void putBoolean(String key, boolean val) {
		getSharePreference().edit().putBoolean(key, val).commit();
	}
	
	public static long getLong(String key, long defValue) {
		return getSharePreference().getLong(key, defValue);
	}
}
