/*
 * Android SQLite helper for report_data.db at version 1, holding one repdata table with an
 * autoincrement id, an integer type, a text data column and an integer status. It defines the
 * schema only and runs no queries.
 */
package com.prileno.wifilocating.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class ReportDatabase extends SQLiteOpenHelper {
	
	private static final String DATABASE_NAME = "report_data.db";
	private static final int DATABASE_VERSION = 1;
	private static final String KEY_ID = "id";
	private static final String KEY_STATUS = "status";
	private static final String DATABASE_CREATE = "create table if not exists repdata (" + 
		KEY_ID + " integer primary key autoincrement," +
		"type integer," +
		"data text," +
		KEY_STATUS + " integer" +
	")";
	
	public ReportDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists repdata");
	}
	
}
