/*
 * A serializable detail record for one order: its number, price, contact, bidder count, yes/no
 * style item codes, status, booking and time left. Ints start at -1 and strings at null, except
 * bespeak_time, which starts at an empty string.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class DaibanOpenModel implements Serializable {
	public String order_no = null;
	/**
	 * Boxed Double, so it stays null until a price is set.
	 */
	public Double price = null;
	public String create_time = null;
	public String name = null;// 姓名
	public String phone = null;
	public int compete_count = 0;// 竞标者
	public int yoc = -1;// 营运
	public int car = -1;// 行车证
	public int ticket = -1;// 发票
	public int illegal = -1;// 违章
	public int claims = -1;// 理赔
	public int cert = -1;
	public int _status = -1;// 状态
	public int _id = -1;
	public String bespeak_time = "";
	public String bespeak_position = null;
	public String my = null;
	/**
	 * Defaults to 0 when it is not set.
	 */
	public long surplus_time;// 剩余时间
}
