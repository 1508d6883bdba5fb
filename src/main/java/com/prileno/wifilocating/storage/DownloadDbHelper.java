package com.prileno.wifilocating.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Download records read and written by AppRecordStore: the app wall downloads (appdownlog), the
 * "_HOnly" store downloads (appdownlog_honly), the per-thread progress of a file download
 * (filedownlog) and the response headers of a downloaded file (downfileinfo).
 */
public final class DownloadDbHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "download.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared by appdownlog and appdownlog_honly, which AppRecordStore reads with one cursor reader.
	 */
	private static final String APP_COLUMNS = " (" +
		"id integer primary key autoincrement," +
		"hid text," +
		"title text," +
		"iconPath text," +
		"icon blob," +
		"readableFileSize text," +
		"packageName text," +
		"prefix text," +
		"md5 text," +
		"downPath text," +
		"filePath text," +
		"downLength integer," +
		"totalLength integer," +
		"status integer" +
	")";

	public DownloadDbHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists appdownlog" + APP_COLUMNS);
		db.execSQL("create table if not exists appdownlog_honly" + APP_COLUMNS);
		db.execSQL("create table if not exists filedownlog (" +
			"id integer primary key autoincrement," +
			"downpath text," +
			"threadid integer," +
			"downlength integer" +
		")");
		// AppRecordStore.queryFileInfo reads these columns by position, in this order.
		db.execSQL("create table if not exists downfileinfo (" +
			"id integer primary key autoincrement," +
			"downpath text," +
			"date integer," +
			"md5 text," +
			"contentType text," +
			"contentLength integer," +
			"lastModified integer," +
			"etag text" +
		")");
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists appdownlog");
		db.execSQL("drop table if exists appdownlog_honly");
		db.execSQL("drop table if exists filedownlog");
		db.execSQL("drop table if exists downfileinfo");
		onCreate(db);
	}
}
