package com.melvitix.activity.data;

/** 
 * @description 日志相关数据
 */
public class LogData {
	
	/** 上传日志的号码 */
	public String number;
}
