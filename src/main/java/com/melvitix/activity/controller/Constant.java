/*
 * Holds app-wide constants and mutable static settings shared by the controller classes. These
 * include result codes for a command's _isSuccess, the AES key and IV that Operation uses to
 * encrypt request bodies, database names and the integer command keys. Controller and Operation
 * copy a command's key into Message.what, so each key is also the message type a handler switches
 * on. STARTWAITIG and STOPWAITING are sent the same way to the activity handler. ROOTPATH is read
 * from Util.getSDPath() once, when the class is first initialised.
 */
package com.melvitix.activity.controller;

import com.aldaza.baomu.Util.Util;

import java.util.HashMap;
import java.util.List;

public class Constant {

	public static final String AES_KEY = "YOUR_AES_KEY";
	// 偏移量（iv）
	public static final String AES_IV = "YOUR_AES_IV"; 

	public static final int APP_STATE_UPDATA         =4;
	public static final int APP_STATE_OPNE           =5;
	public static final int APP_STATE_INSTALL        =3;
	public static final int APP_STATE_DOWN_ING	     =1;
	public static final int APP_STATE_DOWNLOAD_STOP  =2;
	public static final int APP_STATE_0 			= 0;

	public static final String versionCode ="";
	/**
	 * These two are the only values Controller, ImageController and Operation write into
	 * _isSuccess; a new command holds 0 until one of them runs.
	 */
	public static final int SUCCESS = 100;
	public static final int FAILURE = 101;
	
	public static final int IMGCOMD = 99;
	public static final boolean ISCACHE = true;// 是否储存缓存
	public static final boolean isCache = true;

	public static String sessionId = null; // 用户登录后的sessionid
	public static List<HashMap<String, Object>> byFilePage_List = null;
	public static float DENSITY = 0;

	/**
	 * 数据库
	 */
	public static String DATABASE_NAME="gdDatabase";
	public static int DATABASE_VERSION=1;
	public static String DATABASE_TABLE_TIME="time";

	public static String ROOTPATH = Util.getSDPath();
	public static boolean isLoactActivity = false;
	public static int ThemeId = 0;
	public static boolean ISCMWAP = false;
	/**
	 * Every command key below is assigned by pre-incrementing lastCmdKey once, at class initialisation.
	 */
	public static	int lastCmdKey = 999;

	/**
	 * Static fields initialise in textual order, so STARTWAITIG is 1000, STOPWAITING 1001,
	 * UPDATEWAITING 1002, GET_PHONE_LIST 1003 and LOGIN 1004; inserting a key shifts every later
	 * value.
	 */
	public static final int STARTWAITIG = ++lastCmdKey;
	public static final int STOPWAITING = ++lastCmdKey;
	/**
	 * A plain flag that takes no key, so UPDATEWAITING still follows STOPWAITING directly.
	 */
	public static boolean ISSHOWWAITING = false;

	public static final int UPDATEWAITING = ++lastCmdKey;
	
	public static final int GET_PHONE_LIST=++lastCmdKey;

	public static final int LOGIN=++lastCmdKey;

	public static final int GETSMSCODE=++lastCmdKey;

	public static final int RED=++lastCmdKey;
	public static final int RESET_PASSWD=++lastCmdKey;
	
	public static final int UP_LOADIMG=++lastCmdKey;

	public static final int BIDDING_LIST=++lastCmdKey;

	public static final int BIDDING_DETAIL=++lastCmdKey;

	public static final int SUBMIT_PRICE=++lastCmdKey;

	public static final int CHANGE_PWD=++lastCmdKey;

	public static final int QUOTE_LIST=++lastCmdKey;

	public static final int QUOTE_DETAIL=++lastCmdKey;

	public static final int FUWU_LIST=++lastCmdKey;

	public static final int HANDLE_LIST=++lastCmdKey;

	public static final int HANDLE_DETAIL=++lastCmdKey;

	public static final int HANDLE_ORDER=++lastCmdKey;

	public static final int MY_HANDLE_LIST=++lastCmdKey;

	public static final int SUBMIT_COMPLAIN=++lastCmdKey;

	public static final int SUBMIT_ADVICE=++lastCmdKey;

	public static final int CHECK_VERSION=++lastCmdKey;

	public static final int AD_LIST=++lastCmdKey;
	
	public static final int GETRESPONSELIST=++lastCmdKey;
	
	public static final int ADDRESPONSE=++lastCmdKey;
	
	public static final int GETNEWVERSION=++lastCmdKey;
	
	public static final int GETAPPRANDOM=++lastCmdKey;
	
	
	
}
