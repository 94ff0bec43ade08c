/*
 * Reads and writes rows of the message table through one writable SQLiteDatabase, which each
 * instance opens in its constructor. Inserts and updates build their values with
 * createContentValues, and reads map rows back with cursorToBean, so both must follow the column
 * constants in JingJiaTable. The batch methods loop over the single-row methods and count the
 * successes. Only insertLock and updateLock hold the process-wide static lock; every other method
 * runs unlocked. queryAll also trims the table once it holds 30 or more rows.
 */
package com.aldaza.baomu.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class JingJiaMessageDao implements JingJiaTable {
	private SQLiteDatabase mDB;
	private MySqliteOpenHelper mSqliteOpenHelper;
	
	/**
	 * Static, so one monitor is shared by every Dao instance in the process. Two instances with
	 * separate connections still take turns inside insertLock and updateLock.
	 */
	public static final Object LOCK = new Object();

	public JingJiaMessageDao(Context context) {
		mSqliteOpenHelper = new MySqliteOpenHelper(context);
		mDB = mSqliteOpenHelper.getWritableDatabase();
	}
	
	/**
	 * 插入一条记录
	 * @param bean
	 * @return 新记录的行号，失败返回-1
	 */
	public long insert(JingJiaMessage bean) {
		ContentValues values = createContentValues(bean);
		
		// The values carry no _id, so SQLite assigns the next autoincrement key.
		// SQLiteDatabase.insert returns -1 instead of throwing when the row cannot be written.
		return mDB.insert(TABLE_NAME, null, values);
	}
	
	public long insertLock(JingJiaMessage bean) {
		synchronized (LOCK) {
			ContentValues values = createContentValues(bean);
		
			return mDB.insert(TABLE_NAME, null, values);
		}
	}
	
	/**
	 * 逐条插入，不使用事务
	 * @param list
	 * @return 返回实际插入的行数
	 */
	public int insert(ArrayList<JingJiaMessage> list) {
		int count = 0;
		for (JingJiaMessage bean : list) {
			// Autoincrement keys start at 1, so any positive return means the row was written.
			if (insert(bean) > 0) {
				count ++;
			}
		}
		return count;
	}
	
	/**
	 * 在一个事务中批量插入
	 * @param list
	 * @return 返回实际插入的行数
	 */
	public int insertInTransaction(ArrayList<JingJiaMessage> list) {
		// Each insert goes through insert(bean) on the same connection. If one of them throws,
		// setTransactionSuccessful is never reached, endTransaction rolls back every row in the
		// batch, and the exception propagates instead of returning a count.
		mDB.beginTransaction();
		int count = 0;
		try {
			for (JingJiaMessage bean : list) {
				if (insert(bean) > 0) {
					count ++;
				}
			}
			mDB.setTransactionSuccessful();
		} finally {
			mDB.endTransaction();
		}
		return count;
	}
	
	/**
	 * 删除一条记录
	 * @param _id
	 * @return 返回实际删除的行数
	 */
	public int delete(long _id) {
		return mDB.delete(TABLE_NAME,  "_id = ? ", new String[] {_id + ""});
	}
	
	/**
	 * 删除所有
	 * @return 返回实际删除的行数
	 */
	public int deleteAll() {
		return mDB.delete(TABLE_NAME,  null, null);
	}
	
	/**
	 * 逐条批量删除
	 * @param list
	 * @return 返回实际删除的行数
	 */
	public int delete(ArrayList<Integer> list) {
		int count = 0;
		// Each Integer is unboxed and then widened to long for delete(long), so a null element
		// throws NullPointerException.
		for (int _id : list) {
			long affectRows = delete(_id);
			count += affectRows;
		}
		return count;
	}
	
	public int update(JingJiaMessage bean) {
		ContentValues values = createContentValues(bean);
		// The where clause is built by concatenating the id, for example "_id= 10". All four
		// columns are overwritten, so a null field in bean stores NULL. A missing id updates 0
		// rows.
		return mDB.update(TABLE_NAME, values, "_id= " + bean.id, null);
	}
	
	public int updateLock(JingJiaMessage bean) {
		synchronized (LOCK) {
			ContentValues values = createContentValues(bean);
			return mDB.update(TABLE_NAME, values, "_id= " + bean.id, null);
		}
	}
	
	/**
	 * _ID is left out on purpose, so that insert lets SQLite choose the key.
	 */
	private ContentValues createContentValues(JingJiaMessage bean) {
		ContentValues values = new ContentValues();
		values.put(TIME, bean.time);
		values.put(ORDER_TYPE, bean.order_type);
		values.put(ORDER_ID, bean.order_id);
		values.put(MSG, bean.msg);
		return values;
	}
	
	public JingJiaMessage query(int _id) {
		JingJiaMessage bean = null;
		Cursor c = mDB.query(TABLE_NAME, null, "_id= " + _id, null, null, null, null);
		// Returns null when no row has this _id.
		if (c.moveToNext()) {
			bean = cursorToBean(c);
		}
		c.close();
		
		return bean;
	}
	
	/**
	 * 分页查询，不指定排序
	 * @param pageIndex 页码，从1开始
	 * @param pageCount 每页条数
	 * @return
	 */
	public ArrayList<JingJiaMessage> query(int pageIndex, int pageCount) {
		// pageIndex counts from 1. For example, pageIndex 3 with pageCount 10 gives startIndex 20
		// and the limit "20,10", which skips 20 rows and returns the next 10. With no ORDER BY,
		// SQLite decides which rows those are.
		int startIndex = (pageIndex - 1) * pageCount;
		Cursor c = mDB.query(TABLE_NAME, null, null, null, null, null, null,
				startIndex + "," + pageCount);
		ArrayList<JingJiaMessage> list = new ArrayList<JingJiaMessage>();
		while (c.moveToNext()) {
			JingJiaMessage bean = cursorToBean(c);
			list.add(bean);
		}
		c.close();
		return list;
	}
	
	/**
	 * 查询所有数据,按_id逆序
	 * 记录达到30条时只保留最新的20条
	 * @return
	 */
	public ArrayList<JingJiaMessage> queryAll() {
		Cursor c = mDB.query(TABLE_NAME, null, null, null, null, null, "_id desc");
		ArrayList<JingJiaMessage> list = new ArrayList<JingJiaMessage>();
		while (c.moveToNext()) {
			JingJiaMessage bean = cursorToBean(c);
			list.add(bean);
		}
		// For example, with 30 rows, query(1, 10) fetches 10 rows and each is deleted by _id,
		// leaving 20. The first cursor is closed before that work starts.
		if(list.size() >= 30) {
			c.close();
			ArrayList<JingJiaMessage> oldest = query(1, (list.size() - 20));
			for(int i = 0; i<oldest.size(); i++) {
				JingJiaMessage jingJiaMessage = oldest.get(i);
				// 删除最旧的记录，只留下最新的20条
				delete(jingJiaMessage.id);
			}
			
			// The list read earlier is stale after the deletes, so the table is queried again in
			// the same descending order.
			c = mDB.query(TABLE_NAME, null, null, null, null, null, "_id desc");
			list = new ArrayList<JingJiaMessage>();
			copy(list, c);
			c.close();
			return list;
		}
		
		c.close();
		return list;
	}
	
	/**
	 * Appends every row from the cursor's current position onward, so the caller must pass a
	 * freshly opened cursor.
	 */
	private void copy(ArrayList<JingJiaMessage> list, Cursor c) {
		while (c.moveToNext()) {
			JingJiaMessage bean = cursorToBean(c);
			list.add(bean);
		}
	}
	
	/**
	 * The cursor must already be on a row. getColumnIndexOrThrow throws IllegalArgumentException
	 * if a column is missing from the result.
	 */
	private JingJiaMessage cursorToBean(Cursor c) {
		JingJiaMessage bean = new JingJiaMessage();
		bean.id = c.getLong(c.getColumnIndexOrThrow(_ID));
		bean.time = c.getString(c.getColumnIndexOrThrow(TIME));
		bean.order_type = c.getInt(c.getColumnIndexOrThrow(ORDER_TYPE));
		bean.order_id = c.getString(c.getColumnIndexOrThrow(ORDER_ID));
		bean.msg = c.getString(c.getColumnIndexOrThrow(MSG));
		return bean;
	}
	
}
