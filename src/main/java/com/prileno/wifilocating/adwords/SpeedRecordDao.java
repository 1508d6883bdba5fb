/*
 * Writes one speed-test row per call to the ap_speedrec table, stamped with the current time, and
 * answers whether an AP has a row from the last seven days. Database errors are swallowed: an
 * insert is silently dropped and the check returns false.
 */
package com.prileno.wifilocating.adwords;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.prileno.wifilocating.storage.LocalWifiDatabase;

/**
 * AP测速记录的数据库读写
 */
final class SpeedRecordDao {
    final WifiLocateController speedTester;
    private LocalWifiDatabase dbHelper;

    public SpeedRecordDao(WifiLocateController tester, Context ctx) {
        speedTester = tester;
        dbHelper = LocalWifiDatabase.getInstance(ctx);
    }

    public final void insertRecord(String ssid, String bssid, String spd) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // Only the timestamp is concatenated into the SQL; the three strings are bound
            // parameters.
            db.execSQL("INSERT INTO ap_speedrec ( ssid, bssid, spd, ts) values(?,?,?," + System.currentTimeMillis() + ")", new String[] { ssid, bssid, spd });
        } catch (Exception e) {
        }
    }

    /**
     * 先删除7天前的记录，再查询是否存在该AP的记录
     */
    public final boolean hasRecentRecord(String ssid, String bssid) {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; the purge runs on every check, so
            // this read also deletes rows.
            db.execSQL("DELETE FROM ap_speedrec WHERE ts < " + (System.currentTimeMillis() - 604800000L));
            Cursor cursor = db.rawQuery("SELECT * FROM ap_speedrec WHERE ssid=? AND bssid=?", new String[] { ssid, bssid });
            if (cursor.getCount() > 0) {
                cursor.close();
                return true;
            }
            cursor.close();
        } catch (Exception e) {
        }
        return false;
    }
}
