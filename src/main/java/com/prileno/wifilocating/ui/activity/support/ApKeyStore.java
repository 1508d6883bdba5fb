package com.prileno.wifilocating.ui.activity.support;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.prileno.wifilocating.model.AccessPointInfo;
import com.prileno.wifilocating.storage.LocalWifiDatabase;

/**
 * The keys the app learnt for networks (from the key query or the auto-connect flow), kept in
 * local_ap_info apart from the networks the user saved in WifiManager. A network is keyed by its
 * ssid followed by its bssid; the key is stored URI-encoded, as the auto-connect flow decodes it.
 */
public final class ApKeyStore {
	private final LocalWifiDatabase db;

	public ApKeyStore(Context context) {
		db = LocalWifiDatabase.getInstance(context);
	}

	/** The stored (URI-encoded) key of ssid+bssid, null when none. */
	public final String getPassword(String key) {
		String pwd = null;
		synchronized (db) {
			Cursor c = db.getReadableDatabase().rawQuery(
					"SELECT pwd FROM local_ap_info WHERE ssid || bssid = ? ORDER BY hid DESC LIMIT 1", new String[] { key });
			if (c.moveToFirst()) {
				pwd = c.getString(0);
			}
			c.close();
		}
		return pwd;
	}

	/** The network stored under ssid+bssid with the time its key was stored, null when none. */
	public final AccessPointInfo getAccessPoint(String key) {
		AccessPointInfo ap = null;
		synchronized (db) {
			Cursor c = db.getReadableDatabase().rawQuery(
					"SELECT ssid, bssid, last_update_dt FROM local_ap_info WHERE ssid || bssid = ? ORDER BY hid DESC LIMIT 1",
					new String[] { key });
			if (c.moveToFirst()) {
				ap = new AccessPointInfo(c.getString(0), c.getString(1), c.getString(2));
			}
			c.close();
		}
		return ap;
	}

	/** Stores the key of a network, replacing the one stored before. */
	public final void putPassword(String ssid, String bssid, int security, String password) {
		ContentValues values = new ContentValues();
		values.put("ssid", ssid);
		values.put("bssid", bssid);
		values.put("security_level", String.valueOf(security));
		values.put("pwd", Uri.encode(password));
		String now = String.valueOf(System.currentTimeMillis());
		values.put("create_dt", now);
		values.put("last_update_dt", now);
		synchronized (db) {
			SQLiteDatabase w = db.getWritableDatabase();
			w.delete("local_ap_info", "ssid = ? AND bssid = ?", new String[] { ssid, bssid });
			w.insert("local_ap_info", null, values);
		}
	}

	/** Notes the server's word on a network whose key is stored (its last update). */
	public final void putAccessPoint(String key, AccessPointInfo ap) {
		if (ap.getLastUpdate() == null) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("last_update_dt", ap.getLastUpdate());
		synchronized (db) {
			db.getWritableDatabase().update("local_ap_info", values, "ssid || bssid = ?", new String[] { key });
		}
	}

	/** Forgets the stored key of ssid+bssid (one that proved wrong). */
	public final void removePassword(String key) {
		synchronized (db) {
			db.getWritableDatabase().delete("local_ap_info", "ssid || bssid = ?", new String[] { key });
		}
	}
}
