/*
 * A serializable row of an order list, holding its id, times, position, phone, order number,
 * complaint flag and _status. NO=1, YES=2 and CLOSE=3 sit beside it as named status values.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class DaibanListModel implements Serializable {
	public int id = -1;
	public String create_time = null;
	public static final int NO = 1;
	public static final int YES = 2;
	public static final int CLOSE = 3;
	public String bespeak_position = null;
	public String phone = null;
	public int _status = -1;
	public String order_no = null;
	public String finish_time = null;
	public int can_complain = -1;
	public com.aldaza.baomu.JingJia.All.JinJiaActivityOne.BtAciton bta = null;
}
