package com.prileno.login;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The analytics payloads waiting to be sent, in the SDK database SdkConfig.dbFileName.
 */
final class PendingStore {
	private static Helper helper;

	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context ctx) {
			super(ctx.getApplicationContext(), SdkConfig.dbFileName.substring(1), null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE pending (_id INTEGER PRIMARY KEY AUTOINCREMENT, payload TEXT, retries INTEGER DEFAULT 0)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	private static synchronized SQLiteDatabase db(Context ctx) {
		if (helper == null) {
			helper = new Helper(ctx);
		}
		return helper.getWritableDatabase();
	}

	static void save(Context ctx, String payload) {
		ContentValues values = new ContentValues();
		values.put("payload", payload);
		db(ctx).insert("pending", null, values);
	}

	/** All stored records, oldest first; null when the database can't be read. */
	static List loadAll(Context ctx) {
		Cursor c = null;
		try {
			c = db(ctx).query("pending", new String[] { "_id", "payload", "retries" }, null, null, null, null, "_id");
			List records = new ArrayList(c.getCount());
			while (c.moveToNext()) {
				records.add(new PendingRecord(c.getInt(0), c.getString(1), c.getInt(2)));
			}
			return records;
		} catch (Exception e) {
			AppLog.errorWithThrowable("PendingStore", "load", e);
			return null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	static void delete(Context ctx, int id) {
		db(ctx).delete("pending", "_id = ?", new String[] { String.valueOf(id) });
	}

	static void markRetry(Context ctx, Integer id) {
		db(ctx).execSQL("UPDATE pending SET retries = retries + 1 WHERE _id = ?", new Object[] { id });
	}
}
