/*
 * Column names and creation SQL for the message table. Extending BaseColumns supplies the _ID
 * constant, which CREATE_SQL declares as the autoincrement primary key.
 */
package com.aldaza.baomu.db;

import android.provider.BaseColumns;

public interface JingJiaTable extends BaseColumns {
	public static final String TABLE_NAME = "t_jingjia_message";
	public static final String TIME = "time";
	public static final String ORDER_TYPE = "order_type";
	public static final String ORDER_ID = "order_id";
	public static final String MSG = "msg";
	
	public static final String CREATE_SQL = "create table " + TABLE_NAME +
			" (_id integer primary key autoincrement,time text," +
			" order_type integer, order_id text, msg text);";
}
