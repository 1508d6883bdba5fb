package com.prileno.wifilocating.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Singleton around a prebuilt database shipped in assets; the file is copied into the app's
 * private "db" directory once and then opened directly, bypassing the helper's own create/upgrade
 * path.
 */
public final class AssetDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "ap8.db";
	private static final int DATABASE_VER = 10;
	
	private static AssetDatabaseHelper instance = null;
	private final Context context;
	private final String dbDirPath;			// app private db directory
	private SQLiteDatabase database;
	
	private AssetDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VER);
		this.context = context;		
		// getDir creates the directory if absent, so the copy target always has a parent; the
		// trailing separator lets the file name be appended directly.
		File db = context.getDir("db", Context.MODE_PRIVATE);
		this.dbDirPath = db.getAbsolutePath() + File.separator;
	}
	
	/**
	 * Synchronized so that concurrent first calls share one helper. The application context is
	 * kept so no Activity is retained by the static field.
	 */
	public static final synchronized AssetDatabaseHelper getInstance(Context context){
		if(instance == null) {
			instance = new AssetDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}
	
	/**
	 * Copies only when the target cannot be opened as a database, so an existing copy is never
	 * overwritten, even if the asset holds newer data.
	 */
	private synchronized void copyDatabaseFromAssets() throws IOException {
		if(!checkDatabaseExists()){
			InputStream dbinput = null;
			OutputStream output = null;
			String dbCompletePath = dbDirPath + DATABASE_NAME;
			try {
				dbinput = context.getAssets().open(DATABASE_NAME);
				output = new FileOutputStream(dbCompletePath);
				byte[] bufferbyte = new byte[1024];
				int length;
				// read returns -1 at end of stream; stopping on 0 as well is fine because a
				// blocking read of a non-empty buffer never returns 0.
				while((length = dbinput.read(bufferbyte)) > 0) {
					output.write(bufferbyte, 0, length);
				}
				output.flush();
				output.close();
				output = null;
				dbinput.close();
				dbinput = null;
			} catch(IOException e) {
				closeQuietly(output);
				closeQuietly(dbinput);
				new File(dbCompletePath).delete();
				// Turns I/O failure into an Error, so callers catching IOException will not see
				// it; a partially copied file is removed.
				throw new Error("Error copying database" + e.getMessage(), e);
			}
		}
	}
	
	private static void closeQuietly(Closeable c) {
		if(c != null) {
			try {
				c.close();
			} catch(IOException ignored) {
			}
		}
	}
	
	/**
	 * Existence is judged by whether SQLite can open the file read-only, not by File.exists, so an
	 * unreadable file also counts as missing and gets recopied.
	 */
	private boolean checkDatabaseExists(){
		boolean result = false;
		
		SQLiteDatabase checkDatabase = null;
		try {
			String dbCompletePath = dbDirPath + DATABASE_NAME;
			// open as read only to see whether the copied database exists
			checkDatabase = SQLiteDatabase.openDatabase(dbCompletePath, null, SQLiteDatabase.OPEN_READONLY);
		} catch(SQLiteException e) {
		}
		if(checkDatabase != null) {
			checkDatabase.close();
		}
		// Equivalent to checkDatabase != null; the handle is already closed and only its non-null
		// state is used.
		result = checkDatabase != null ? true : false;
		return result;
	}
	/**
	 * Opens lazily and caches one read-write handle, opened again once a user closed it; not
	 * synchronized, so concurrent first calls may each open a handle. Returns null if the open
	 * never succeeded.
	 */
	public final SQLiteDatabase getDatabase() {
		try {
			if(database == null || !database.isOpen()) {
				copyDatabaseFromAssets();			// copy database from local assets
				String dbCompletePath = dbDirPath + DATABASE_NAME;
				database = SQLiteDatabase.openDatabase(dbCompletePath, null, SQLiteDatabase.OPEN_READWRITE);
			}		
		} catch(IOException e) {
		}
		return database;
	}
	/**
	 * synchronized method to close database
	 */
	@Override
	public final synchronized void close() {
		if(database != null) 
			database.close();
		
		super.close();
	}
	
	
	/**
	 * Left empty because the schema comes from the asset file; DATABASE_VER only matters if the
	 * inherited getReadableDatabase/getWritableDatabase are used.
	 */
	@Override
	public final void onCreate(SQLiteDatabase db) {
		// don't create
	}
	
	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// don't upgrade
	}
}
