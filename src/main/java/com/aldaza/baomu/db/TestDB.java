/*
 * Android instrumentation tests that drive the Dao against the real database file of the test
 * context. None of them assert anything, so each passes unless an exception is thrown. All tests
 * share one database, so what update, delete and query touch depends on the rows left by earlier
 * runs.
 */
package com.aldaza.baomu.db;

import android.test.AndroidTestCase;

import java.util.ArrayList;

public class TestDB extends AndroidTestCase {
	
	public void testInsert() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		JingJiaMessage bean = new JingJiaMessage();
		bean.time = "12314234523423";
		bean.order_type = 1;
		// order_id and msg stay null, and the text columns accept them as NULL.
		dao.insert(bean);
	}
	
	public void testUpdate() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		JingJiaMessage bean = new JingJiaMessage();
		// If no row has _id 10, the update affects 0 rows and throws nothing.
		bean.id = 10;
		bean.time = "12314234523423";
		bean.order_type = 1;
		dao.update(bean);
	}

	public void testDelete() {
		// The int literal widens to long, which selects delete(long) rather than the list
		// overload.
		new JingJiaMessageDao(getContext()).delete(10);
	}
	
	public void testDeleteMany() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		ArrayList<Integer> array = new ArrayList<Integer>();
		array.add(2);
		array.add(3);
		array.add(4);
		array.add(5);
		dao.delete(array);
	}
	
	public void testDeleteAll() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		dao.deleteAll();
	}
	
	public void testInsertMany() {
		long start = System.currentTimeMillis();
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		ArrayList<JingJiaMessage> list = new ArrayList<JingJiaMessage>();
		// Builds 1000 rows whose order_type runs from 1 to 1000, then writes them all in a single
		// transaction.
		for (int i = 0; i < 1000; i++) {
			JingJiaMessage bean = new JingJiaMessage();
			bean.time = "12314234523423" + i;
			bean.order_type = i + 1;
			list.add(bean);
		}
		
		dao.insertInTransaction(list);
		long end = System.currentTimeMillis();
		// Elapsed milliseconds divided by 1000f prints seconds, for example 1500 ms prints 1.5.
		System.out.println("-----------" + (end - start) / 1000f);

	}
	

	public void testQueryAll() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());

		// queryAll can delete rows here whenever the table holds 30 or more of them.
		ArrayList<JingJiaMessage> list = dao.queryAll();
		for (JingJiaMessage bean : list) {
			// JingJiaMessage does not override toString, so this prints the class name and hash
			// code rather than the fields.
			System.out.println("-----------------" + bean);
		}
	}
	
	public void testQueryScrollData() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		ArrayList<JingJiaMessage> list = dao.query(1, 10);
		for (JingJiaMessage bean : list) {
			System.out.println("-----------------" + bean);
		}
	}
	
	public void testQuery() {
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		
		JingJiaMessage query = dao.query(6);
		
		System.out.println("-----------------" + query);
	}
	
	/**
	 * 两个线程各用一个连接同时插入，不加锁
	 */
	public void testSync() {
		// The background thread and the test thread each build their own Dao, so each writes
		// through its own helper and connection, and neither takes LOCK. The test method returns
		// after its own loop without joining, so the other thread may still be inserting when it
		// finishes.
		new Thread() {
			public void run() {
				JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
				for (int i = 0; i < 1000; i++) {
					JingJiaMessage bean = new JingJiaMessage();
					bean.time = "12314234523423" + i;
					bean.order_type = i + 1;
					dao.insert(bean);
				}
			};
		}.start();
		
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		for (int i = 0; i < 1000; i++) {
			JingJiaMessage bean = new JingJiaMessage();
			bean.time = "12314234523423" + i;
			bean.order_type = i + 1;
			dao.insert(bean);
		}
		System.out.println("-------------------end");
	}
	
	/**
	 * 两个线程各用一个连接同时插入，插入时加锁
	 */
	public void testSync2() {
		new Thread() {
			public void run() {
				JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
				for (int i = 0; i < 1000; i++) {
					JingJiaMessage bean = new JingJiaMessage();
					bean.time = "12314234523423" + i;
					bean.order_type = i + 1;
					// Both Daos synchronize on the same static LOCK, so single inserts from the
					// two threads run one at a time even though the connections differ.
					dao.insertLock(bean);
				}
			};
		}.start();
		
		JingJiaMessageDao dao = new JingJiaMessageDao(getContext());
		for (int i = 0; i < 1000; i++) {
			JingJiaMessage bean = new JingJiaMessage();
			bean.time = "12314234523423" + i;
			bean.order_type = i + 1;
			dao.insertLock(bean);
		}
		System.out.println("-------------------end");
	}
}
