/*
 * Keeps string values under text keys in one SQLite table and counts how often each key is written
 * or read, so the least used rows can be evicted. Every public method is synchronized on the
 * helper and opens the database, does its work and closes it again before returning. Calls
 * therefore run one at a time and keep no handle open between calls.
 */
package com.prileno.wifilocating.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class JsonCacheDatabase extends SQLiteOpenHelper {	
	private static final String DATABASE_NAME = "JSONIMGDB2";
	private static final int DATABASE_VERSION = 5;
	private static final String DATABASE_TABLE = "jsontable";
	/**
	 * jsonkey has no unique constraint; the methods here only read or update the first row that a
	 * key query returns.
	 */
	private static final String DATABASE_CREATE = "create table if not exists " + DATABASE_TABLE +
			" (id integer primary key autoincrement,jsonkey text,json text,usecount integer)";
	
	private static final String KEY_ID = "id";
	private static final String KEY_JK = "jsonkey";
	private static final String KEY_JS = "json";
	private static final String KEY_UC = "usecount";
	
	

	public JsonCacheDatabase(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL(DATABASE_CREATE);
		
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// drop table & recreate
		db.execSQL("drop table if exists " + DATABASE_TABLE);
		db.execSQL(DATABASE_CREATE);
	}
	
	
	/**
	 * Overwrites the stored value when the key exists and adds one to its usecount; otherwise it
	 * inserts a new row with usecount 0. For example, saving the same key three times leaves one
	 * row with usecount 2.
	 */
	public final synchronized void saveJson(String uniqueName, String json) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery(
				"select " + KEY_ID + "," + KEY_JS + "," + KEY_UC + " from " + DATABASE_TABLE +
				" where " + KEY_JK + "=? ",new String[] { uniqueName });
		if(cur != null) {
			ContentValues vs = new ContentValues();
			vs.put(KEY_JS, json);
			if(cur.moveToFirst()) {
				int id = cur.getInt(0);
				vs.put(KEY_UC, cur.getInt(2) + 1);
				db.update(DATABASE_TABLE, vs, KEY_ID + "=?", new String[] { String.valueOf(id) });
			} else {
				vs.put(KEY_UC, 0);
				vs.put(KEY_JK, uniqueName);
				db.insert(DATABASE_TABLE, null, vs);
			}
			cur.close();
		}
		db.close();
	}
	
	/**
	 * delete the least n used records
	 */
	public final synchronized void deleteLeastUsed(int n) {
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.query(DATABASE_TABLE, new String[]{KEY_ID, KEY_UC},
				null, null, null, null, KEY_UC + " asc", "" + n);
		// The deletes run in one transaction, so they commit together or not at all.
		db.beginTransaction();
		try {
			while(cur.moveToNext()) {
				int id = cur.getInt(0);
				String[] params = { String.valueOf(id) };
				db.delete(DATABASE_TABLE, KEY_ID + "=?", params);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		cur.close();
		db.close();
	}
	
	/**
	 * Reading also counts as a use: a hit adds one to usecount before the value is returned, and a
	 * miss returns null without writing.
	 */
	public final synchronized String getJsonByKey(String key) {
		String strJson = null;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("select " + KEY_ID + "," + KEY_JS + "," + KEY_UC
				+ " from " + DATABASE_TABLE + " where " + KEY_JK + "=? ",
				new String[] { key });
		if(cur != null) {
			if(cur.moveToFirst()){
				int id = cur.getInt(0);
				strJson = cur.getString(1);
				// update usecount
				int usecount = cur.getInt(2);
				db.execSQL("update " + DATABASE_TABLE + " set " + KEY_UC + "=? where " + KEY_ID + "=?",
						new Object[] { usecount + 1, id });
			}
			cur.close();
		}
		db.close();
		
		return strJson;
	}
	public final synchronized int countJson() {
		int result = 0;
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.rawQuery("select count(1) from " + DATABASE_TABLE, null);
		if(cur.moveToNext()){
			result = cur.getInt(0);
		}
		cur.close();
		db.close();
		return result;
	}

}
