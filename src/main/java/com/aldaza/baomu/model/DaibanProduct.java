/*
 * A serializable set of item codes, each -1 until set.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class DaibanProduct implements Serializable {
	public int yoc = -1;// 营运
	public int car = -1;// 行车证
	public int ticket = -1;// 发票
	public int illegal = -1;// 违章
	public int claims = -1;// 理赔
	public int cert = -1;
}
