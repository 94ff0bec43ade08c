/*
 * Opens the message database file and runs CREATE_SQL in onCreate only when the file does not
 * exist yet. SQLiteOpenHelper compares the stored version with VERSION to decide whether onUpgrade
 * runs.
 */
package com.aldaza.baomu.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MySqliteOpenHelper extends SQLiteOpenHelper {
	public static final int VERSION = 1;
	public static final String DB_NAME = "db_jingjia_message";
	public MySqliteOpenHelper(Context context) {
		super(context, DB_NAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(JingJiaTable.CREATE_SQL);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}
}
