/*
 * Row object for the message table; id holds the _id key.
 */
package com.aldaza.baomu.db;

public class JingJiaMessage {
	public long id;
	public String time;
	public int order_type;	//订单类型,1:绿姐签单,2:keper商业保险,3:车单
	public String order_id;
	public String msg;
}
