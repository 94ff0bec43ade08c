/*
 * Keeps user, account, bank and setting values in one private SharedPreferences file named by
 * NAME, reached through a single instance that getInstance creates lazily. Every method takes a
 * Context, reopens that file and stores it in the shared sharedPreferences field, so no call
 * depends on an earlier call having run. Each key is written with its own edit() and commit(), so
 * a setter that covers several keys saves them one at a time rather than as one batch. Getters
 * return null, 0 or false for keys that are missing.
 */
package com.aldaza.baomu.Data;

import android.content.Context;
import android.content.SharedPreferences;

public class MySharedPreferences {

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static MySharedPreferences Instance;
	/**
	 * Private, so getInstance is the only way to obtain an instance.
	 */
	private MySharedPreferences() {

	}

	/**
	 * Reassigned by every method before use, so it holds the preferences of whichever Context was
	 * passed last.
	 */
	private SharedPreferences sharedPreferences;

	public static MySharedPreferences getInstance() {
		if (Instance == null) {
			Instance = new MySharedPreferences();
		}

		return Instance;
	}




	/**
	 * File name that every method passes to getSharedPreferences.
	 */
	public static final String NAME = "userData";

	public static final String USER_NAME = "userName";           //用户名
	public static final String USER_IS = "user_is";        //用户是否已经审核通过某些资料
	public static final String USER_GS_NAME = "userGsName";      //用户所在的公司
	public static final String USER_ACCOUNT = "userAccount";      //用户账号
	public static final String USER_PASS = "userPass";              //用户密码
	public static final String USER_SAVE = "issave";              //是否保存用户信息
	public static final String USER_TYPE = "user_type";          //用户类型
	public static final String C_ID = "c_id";          //用户车险ID
	public static final String USER_CPNAME = "user_cpname";          //车牌号

	public static final String J_ID = "j_id";          //进价 ID
	/**
	 * Unlike the other keys, this key string is a digit rather than a name; reads must go through
	 * this constant to reach the value setUserData stores.
	 */
	public static final String FINISH_ORDER = "0";           //用户是否请求车险和进件信息

	public static final String CERTIFICATE = "certificate";        //资格证照片
	public static final String IDCARD_FRONT = "idcard_front";        //身份证正面
	public static final String IDCARD_BG = "idcard_bg";        //身份证背面


	public static final String MY_ID = "my_id";        //审核人 ID
	public static final String MY_NAME = "my_name";        //审核人姓名
	public static final String MY_PHONE = "my_phone";        //审核人电话
	public static final String MY_GS = "my_gs";        //审核人  公司

	/**
	 * The key text differs from the constant's name, so the token is stored under "result_code".
	 */
	public static final String TOKEN = "result_code";                 //用户登入令牌
	public static final String SCORE = "score";           //用户积分

	public static final String CLIENT_ID = "client_id";        //客户端ID
	public static final String DID = "did";//设备ID

	public static final String BANK = "bank";        //银行
	public static final String BANKCOUNT = "bankcount";        //银行账号
	public static final String BALANCE = "blance";        //余额

	/**
	 * setDeviceID stores the client id under this key, not under CLIENT_ID, whose key text is
	 * different.
	 */
	public static final String CID = "cid";//客户端ID
	public static final String VOICE = "voice";//语音播报
	public static final String CITY_NUM = "city";//城市ID


	/**
	 * Writes three keys, each in its own commit.
	 */
	public void setUserData(Context context, String userName,String GsName,String finishOrder) {
		sharedPreferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(USER_NAME, userName).commit();
		sharedPreferences.edit().putString(USER_GS_NAME, GsName).commit();
		sharedPreferences.edit().putString(FINISH_ORDER, finishOrder).commit();
	}

	/**
	 * token and score go to the same keys that setToken writes, so the later of the two calls
	 * wins.
	 */
	public void setUserAP(Context context,String userAccount, String pass,String token,String score) {
		sharedPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(USER_ACCOUNT, userAccount).commit();
		sharedPreferences.edit().remove(USER_PASS).commit();// 密码不存在本机
		sharedPreferences.edit().putString(TOKEN, token).commit();
		sharedPreferences.edit().putString(SCORE, score).commit();
	}

	public void setCheXianCount(Context context,String c_id) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(C_ID, c_id).commit();
	}

	public void setJinJiaCount(Context context,String j_id) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(J_ID, j_id).commit();
	}

	public void setBankMessage(Context context,String bank,String bankcount,String balance) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(BANK, bank).commit();
		sharedPreferences.edit().putString(BANKCOUNT, bankcount).commit();
		sharedPreferences.edit().putString(BALANCE, balance).commit();
	}

	/**
	 * Same as setBankMessage, but leaves BALANCE untouched.
	 */
	public void setBankMessage_(Context context,String bank,String bankcount) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(BANK, bank).commit();
		sharedPreferences.edit().putString(BANKCOUNT, bankcount).commit();
	}

	/**
	 * setBalance and setBankMoney write the same BALANCE key, so the last call wins.
	 */
	public void setBalance(Context context,String balance) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(BALANCE, balance).commit();
	}

	public void setBankMoney(Context context,String balance) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(BALANCE, balance).commit();
	}

	public void setVoice(Context context,String voice) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(VOICE, voice).commit();
	}

	/**
	 * Writes any key, exactly as _set_String does; other getters find the value only if the same
	 * key string is used.
	 */
	public void setStringData(Context context,String key,String content) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, content).commit();
	}

	/**
	 * Stored as an int, so read it with getUserInfoIntKey or _get_int; reading an int key with
	 * getString throws ClassCastException.
	 */
	public void setUserType(Context context,int type) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(USER_TYPE, type).commit();
	}

	public void setDeviceID(Context context,String device_id,String client_id) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(DID, device_id).commit();
		sharedPreferences.edit().putString(CID, client_id).commit();
	}

	public void setMyData(Context context,String my_name ,String my_phone,String my_gs,String my_id) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(MY_NAME, my_name).commit();
		sharedPreferences.edit().putString(MY_PHONE, my_phone).commit();
		sharedPreferences.edit().putString(MY_GS, my_gs).commit();
		sharedPreferences.edit().putString(MY_ID, my_id).commit();
	}
	
	public void setUserIsSave(Context context, boolean isSave) {
		sharedPreferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(USER_SAVE, isSave).commit();
	}

	public void setUser_Is_boolean(Context context, boolean userIs) {
		sharedPreferences = context.getSharedPreferences(NAME,
				Context.MODE_PRIVATE);
		sharedPreferences.edit().putBoolean(USER_IS, userIs).commit();
	}


 	public void _set_String(Context context,String key,String content) {
		sharedPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(key, content).commit();
	}

	public String getUserInfoStringKey(Context context, String key) {
		sharedPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		// Returns null when the key has never been written or has been removed.
		return sharedPreferences.getString(key, null);
	}

	public void _set_int(Context context,String key,int num) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(key, num).commit();
	}

	/**
	 * Returns 0 for a missing key, so a stored 0 and no value at all read the same.
	 */
	public int _get_int(Context context,String key) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	/**
	 * The three image flags are ints and can be read back with getUserInfoIntKey.
	 */
	public void setImageInt(Context context,int certificate,int idcard_front,int idcard_bg) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(CERTIFICATE, certificate).commit();
		sharedPreferences.edit().putInt(IDCARD_FRONT, idcard_front).commit();
		sharedPreferences.edit().putInt(IDCARD_BG, idcard_bg).commit();
	}

	public int getUserInfoIntKey(Context context, String key) {
		sharedPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		return sharedPreferences.getInt(key, 0);
	}

	public boolean getUserInfoBooleanKey(Context context, String key) {
		sharedPreferences = context.getSharedPreferences(NAME,Context.MODE_PRIVATE);
		// Returns false for a missing key, e.g. USER_SAVE read before setUserIsSave has run.
		return sharedPreferences.getBoolean(key, false);
	}

	/**
	 * Putting null removes USER_NAME; every other key, including the account and the token, is
	 * left in place.
	 */
	public void clearUserInfo(Context context) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(USER_NAME, null).commit();
	}

	/**
	 * Only the token is removed; the account and score are kept.
	 */
	public void clearToken(Context context) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Putting null removes the TOKEN entry, so getUserInfoStringKey then returns null for it.
		sharedPreferences.edit().putString(TOKEN, null).commit();
	}

	/**
	 * Writes the same TOKEN and SCORE keys as setUserAP, but leaves the account untouched.
	 */
	public void setToken(Context context,String token,String score) {
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putString(TOKEN, token).commit();
		sharedPreferences.edit().putString(SCORE, score).commit();
	}

}
