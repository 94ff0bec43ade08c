/*
 * A serializable row of a bid list, holding plate, times, address, company, price, bidder total
 * and two separate status fields.
 */
package com.aldaza.baomu.model;

import java.io.Serializable;

public class JingListModel implements Serializable {
	public int id = -1;
	public String license_plate = null;
	public String create_time = null;
	public String appointment_addr = null;
	public String phone = null;
	/**
	 * Starts at 1, while most other ints here start at 0 or -1.
	 */
	public int type = 1;
	public String mode = null;
	public int flag = 0;
	public String company = null;
	public Double price = null;
	public int amount = 0;// 竞标者总数
	public int status = 0;

	public int _status = -1;
	/**
	 * Named constants whose values are simply 0 through 6.
	 */
	public static final int zero = 0;

	public static final int one = 1;
	public static final int two = 2;
	public static final int three = 3;
	public static final int four = 4;
	public static final int five = 5;
	public static final int six = 6;
}
