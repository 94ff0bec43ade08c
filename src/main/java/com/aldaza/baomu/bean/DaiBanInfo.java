/*
 * Holds one errand's name together with an integer status code.
 */
package com.aldaza.baomu.bean;

public class DaiBanInfo {
	public String name; // 代办事件
	public int _status;// 	//状态，1已配置，2已取消，3已暂停，4已完成
}
