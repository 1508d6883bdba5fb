/*
 * Records Wi-Fi connection attempts as rows in a local SQLite table and later uploads them in
 * batches when a network is up. Instance methods post RecordStatTask, UploadStatTask or
 * ResetStateRunnable to a Handler obtained from HandlerManager under a fixed thread name, and
 * those tasks call the static recordStat and uploadStats. A pending query id, shared static state
 * guarded by qidLock, is attached to the next recorded row and then cleared. Inserts and the whole
 * upload pass both synchronize on the LocalWifiDatabase instance, so a new row cannot slip in
 * between marking, reading and deleting rows.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.storage.LocalWifiDatabase;
import com.prileno.wifilocating.util.HandlerManager;
import com.prileno.wifilocating.util.ReflectionHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApMagicStat {
    private static boolean enabled = false;
    /**
     * Pending query id for the next recorded row. An empty string means none. It is read and
     * written only under qidLock.
     */
    private static String qidValue = "";
    private static final Object qidLock = new Object();
    private static String lastBssid = "";
    private static String lastSsid = "";
    private final String threadName;
    private Handler handler;

    public ApMagicStat() {
        this.threadName = "com.prileno.wifilocating.ApMagicStat.backthread";
        // Every instance uses the same thread name, so each one gets whatever handler
        // HandlerManager holds for that name.
        this.handler = HandlerManager.getHandler(this.threadName);
    }

    public static void setQid(String queryId) {
        // All access to qidValue is serialized on a dedicated lock object.
        synchronized (qidLock) {
            // Null and empty input are both stored as "", so the insert never binds a null qid.
            qidValue = TextUtils.isEmpty(queryId) ? "" : queryId;
        }
    }

    /**
     * Not synchronized: a concurrent caller can see the new bssid paired with the old ssid.
     */
    public static void setLastNetwork(String bssid, String ssid) {
        lastBssid = bssid;
        lastSsid = ssid;
    }

    public static void setEnabled(boolean enabled) {
        ApMagicStat.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void clearQid() {
        synchronized (qidLock) {
            qidValue = "";
        }
    }

    /**
     * Returns at once. The queued task passes the arguments unchanged to the static recordStat.
     */
    public final void recordStatAsync(final String bssid, final String ssid, final boolean connected,
            final String errType) {
        this.handler.post(new RecordStatTask(this, bssid, ssid, connected, errType));
    }

    public static void recordStat(String bssid, String ssid, boolean connected, String errType) {
        // Nothing is recorded unless both ssid and bssid are non-empty.
        if (!TextUtils.isEmpty(ssid) && !TextUtils.isEmpty(bssid)) {
            String processedSsid = AccessPoint.normalizeSsid(ssid);
            String connectedBssid = "";
            String normalizedConnectedSsid = "";
            String storedErrType = errType;
            boolean storedConnected = connected;
            // Only a reported success is checked against the device's real connection. A reported
            // failure is stored as given, with empty conbssid and conssid.
            if (storedConnected) {
                String rawConnectedSsid = "";
                // Any exception while reading the connection info is swallowed, and the values
                // stay empty for the comparison below.
                try {
                    WifiManager wifiManager = (WifiManager) GlobalApplication.getInstance().getApplicationContext()
                            .getSystemService(Context.WIFI_SERVICE);
                    if (wifiManager != null) {
                        WifiInfo connectionInfo = wifiManager.getConnectionInfo();
                        if (connectionInfo != null) {
                            connectedBssid = connectionInfo.getBSSID();
                            rawConnectedSsid = connectionInfo.getSSID();
                        }
                    }
                } catch (Exception e) {
                }
                normalizedConnectedSsid = AccessPoint.normalizeSsid(rawConnectedSsid);
                // the device ended up on a different network than the one requested
                if (!normalizedConnectedSsid.equalsIgnoreCase(processedSsid)) {
                    storedErrType = "99";
                    storedConnected = false;
                }
            }
            // A failure anywhere in this block, including opening the database, is swallowed and
            // the attempt is lost. The qid then stays set for the next row.
            try {
                // Milliseconds since the epoch, written into the SQL as a quoted literal, so the
                // ts column receives text.
                long ts = System.currentTimeMillis();
                LocalWifiDatabase db = LocalWifiDatabase.getInstance(GlobalApplication.getInstance().getApplicationContext());
                // Same monitor that uploadStats holds, so an insert waits for any upload pass in
                // progress.
                synchronized (db) {
                    SQLiteDatabase write = db.getWritableDatabase();
                    String usedQid;
                    synchronized (qidLock) {
                        usedQid = qidValue;
                    }
                    // A null id lets SQLite assign the next rowid. flag 0 marks the row as not yet
                    // picked up by uploadStats, and connFlg is stored as the text "true" or
                    // "false".
                    write.execSQL("INSERT INTO stat_ap_magic (id, bssid, ssid, conbssid, conssid, connFlg, qid, errType, ts, flag) values(null,?,?,?,?,?,?,?,'" + ts + "',0)", new String[]{bssid, processedSsid, connectedBssid, normalizedConnectedSsid, storedConnected ? "true" : "false", usedQid, storedErrType});
                    // The query id is attached to a single row only. It is cleared once that row
                    // has been inserted, unless a new id was set in the meantime.
                    synchronized (qidLock) {
                        // This is a reference comparison, so the id is cleared only if the field
                        // still holds the very String object read above. A setQid call made
                        // meanwhile keeps its value even when the text is equal.
                        if (qidValue == usedQid) {
                            qidValue = "";
                        }
                    }
                }
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Connectivity is checked here at post time and again inside uploadStats when the task runs.
     */
    public final void uploadIfConnected() {
        if (isNetworkConnected()) {
            this.handler.post(new UploadStatTask(this));
        }
    }

    // Turns mobile data off through the hidden ConnectivityManager API.
    static void disableMobileData() {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) GlobalApplication.getInstance()
                    .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The method is looked up by name with a single boolean parameter. If it is not found
            // nothing is invoked, and every exception is swallowed, so the caller gets no result
            // either way.
            Method method = ReflectionHelper.getMethod(ConnectivityManager.class, "setMobileDataEnabled",
                    boolean.class);
            if (method != null) {
                ReflectionHelper.invoke(method, connectivityManager, Boolean.valueOf(false));
            }
        } catch (Exception e) {
        }
    }

    private static boolean isNetworkConnected() {
        NetworkInfo ni = ((ConnectivityManager) GlobalApplication.getInstance().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // True only when an active network exists and reports connected.
        return (ni == null || !ni.isConnected()) ? false : true;
    }

    /**
     * The whole pass, network calls included, holds the database monitor. Rows are sent in batches
     * of up to 200, and a batch's rows are deleted only when traceConn returns true.
     */
    public static void uploadStats() {
        if (isNetworkConnected()) {
            LocalWifiDatabase db = LocalWifiDatabase.getInstance(GlobalApplication.getInstance().getApplicationContext());
            if (db != null) {
                synchronized (db) {
                    SQLiteDatabase sdb = db.getWritableDatabase();
                    // Marking every row first, under the lock, means the select below returns
                    // exactly the rows present at this moment.
                    sdb.execSQL("UPDATE stat_ap_magic SET flag=1");
                    Cursor cursor = sdb.rawQuery("SELECT * FROM stat_ap_magic WHERE flag=1", null);
                    if (cursor.getCount() == 0) {
                        cursor.close();
                        // The table is empty, so its entry in sqlite_sequence, SQLite's
                        // AUTOINCREMENT counter, is removed and ids start over.
                        sdb.execSQL("DELETE FROM sqlite_sequence WHERE name = 'stat_ap_magic'");
                    } else {
                        List<String> caches2Upload = new ArrayList<>();
                        List<StringBuilder> ids2Del = new ArrayList<>();
                        JSONArray jsonArray = new JSONArray();
                        int jsonCount = 0;
                        StringBuilder del = new StringBuilder();
                        while (cursor.moveToNext()) {
                            JSONObject obj = new JSONObject();
                            try {
                                // Ids are collected as a comma list for the IN clause of the
                                // delete, for example "3,4,7".
                                if (del.length() > 0) {
                                    del.append(",");
                                }
                                del.append(cursor.getString(cursor.getColumnIndex("id")));
                                obj.put("bssid", cursor.getString(cursor.getColumnIndex("bssid")));
                                obj.put("ssid", cursor.getString(cursor.getColumnIndex("ssid")));
                                // The JSON keys differ from the column names: conbssid becomes
                                // cbssid and conssid becomes cssid.
                                obj.put("cbssid", cursor.getString(cursor.getColumnIndex("conbssid")));
                                obj.put("cssid", cursor.getString(cursor.getColumnIndex("conssid")));
                                obj.put("connFlg", cursor.getString(cursor.getColumnIndex("connFlg")));
                                obj.put("qid", cursor.getString(cursor.getColumnIndex("qid")));
                                obj.put("errType", cursor.getString(cursor.getColumnIndex("errType")));
                                obj.put("ts", cursor.getString(cursor.getColumnIndex("ts")));
                                jsonCount++;
                                jsonArray.put(obj);
                                // upload in batches of 200 rows
                                if (jsonCount >= 200) {
                                    caches2Upload.add(jsonArray.toString());
                                    ids2Del.add(del);
                                    jsonCount = 0;
                                    jsonArray = new JSONArray();
                                    del = new StringBuilder();
                                }
                            } catch (JSONException e) {
                            }
                        }
                        cursor.close();
                        // Adds the final partial batch. If the row count is an exact multiple of
                        // 200, nothing is left to add.
                        if (jsonCount > 0) {
                            caches2Upload.add(jsonArray.toString());
                            ids2Del.add(del);
                        }
                        int n = caches2Upload.size();
                        // Batches are sent in order. A batch that fails or returns false keeps its
                        // rows, which the next pass marks and sends again, and the remaining
                        // batches are still tried.
                        for (int i = 0; i < n; i++) {
                            try {
                                if (RemoteCalls.traceConn(caches2Upload.get(i))) {
                                    sdb.execSQL("DELETE FROM stat_ap_magic WHERE id IN (" + ids2Del.get(i).toString() + ")");
                                }
                            } catch (Exception e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    public final void flushAsync() {
        // Posted to the same handler, so it runs after any record or upload tasks already queued.
        this.handler.post(new ResetStateRunnable(this));
    }
}
