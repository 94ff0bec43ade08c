/*
 * Stores and reads the account, password, voice-type index and quick-call index in one private
 * SharedPreferences file named by NAME, behind a single lazily created instance. Every method
 * reopens that file from the Context passed in and keeps the handle in a shared field, so a
 * Context is needed on each call and no call order is required. Each write goes through commit(),
 * which writes to disk before the method returns.
 */
package com.melvitix.activity.controller;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * 保存程序的用户和设置
 */
public class UserInfoSharedPreferences {
	
	/** 文件保存用户信息的key标记 **/
	public static final String USER_ACCOUNT = "userAccount";
	
	/** 文件保存用户信息的key标记 **/
	public static final String USER_PASS = "userPass";
	
	/** 保存用户信息的文件名 **/
	public static final String NAME = "userinfo";
	
	/** 文件保存用户信息的key标记 **/
	public static final String USER_TIPO_DE_VOZ = "tipedevoz";
	
	/** 文件保存用户信息的key标记 **/
	public static final String USER_ONE_OPEN = "oneOpen";
	
	/** 保存系统的配置信息 **/
	private SharedPreferences sharedPreferences;
	
	/** 保存系统的配置信息实例 **/
	private static UserInfoSharedPreferences Instance;
	

	private UserInfoSharedPreferences(){
		
	}
	
	
	/**
	 * 取得单例
	 */
	public static UserInfoSharedPreferences getInstance(){
		
		// The instance is created on the first call and then reused. It holds no Context, only the
		// last opened preferences handle.
		if(Instance==null){
			Instance = new UserInfoSharedPreferences();
		}
		return Instance;
	}
	
	
	/**
	 * 取得用户信息保存文件的文件名为str参数值的键的内容
	 * @param context 程序的Context对象
	 * @return 返回指定键的值字符串
	 */
	public String getUserInfoStringKey(Context context,String str){
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Returns null when the key was never stored or was removed by clearAP.
		return sharedPreferences.getString(str, null);
	}
	
	/**
	 * 取得用户信息保存文件的文件名为str参数值的键的内容
	 * @param context 程序的Context对象
	 * @return 返回指定键的值数值
	 */
	public int getUserInfoIntKey(Context context,String str){
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Returns 0 when the key is absent, so an unset voice type or quick-call value reads the
		// same as index 0.
		return sharedPreferences.getInt(str, 0);
	}
	
	
	/**
	 * 保存用户语音类型
	 * @param context
	 * @param index
	 */
	public void setUserTipoVoz(Context context,int index) {	
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(USER_TIPO_DE_VOZ, index).commit();
	}
	
	
	/**
	 * 保存用户快捷呼叫
	 * @param context
	 * @param index
	 */
	public void setUserOpenOne(Context context,int index) {	
		sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		sharedPreferences.edit().putInt(USER_ONE_OPEN, index).commit();
	}
	

    /**
     * 保存用户的信息
     * @param number 用户账号
     * @param pass 用户密码
     */
    public void setUserNumber(Context context,String number, String pass) {	
    	sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// The account and the password are committed in two separate edits, so the account is
		// written first.
		sharedPreferences.edit().putString(USER_ACCOUNT, number).commit();
		sharedPreferences.edit().putString(USER_PASS, pass).commit();
    }
    
    /**
     * Resets the stored account and voice type. The password and quick-call entries are left as
     * they are.
     */
    public void clearAP(Context context) {	
    	sharedPreferences = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
		// Putting null for a String key removes it, so getUserInfoStringKey then returns null for
		// USER_ACCOUNT.
		sharedPreferences.edit().putString(USER_ACCOUNT, null).commit();
		sharedPreferences.edit().putInt(USER_TIPO_DE_VOZ, 0).commit();
    }
}
