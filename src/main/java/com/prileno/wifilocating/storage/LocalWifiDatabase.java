/*
 * Android SQLite helper for the "wl.db" file at schema version 30, shared as one process-wide
 * instance; it defines the schema but runs no queries of its own. The framework compares the
 * file's stored version with 30 when a database is first opened through the helper and calls
 * exactly one callback. onCreate builds eighteen tables with CREATE TABLE IF NOT EXISTS. onUpgrade
 * reruns the creation of sixteen of them and tries to add four columns, keeping existing rows.
 * onDowngrade drops all eighteen and calls onCreate, so every row is lost.
 */
package com.prileno.wifilocating.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class LocalWifiDatabase extends SQLiteOpenHelper {
    /**
     * Set once by getInstance and never cleared, so the helper lives for the rest of the process.
     */
    private static LocalWifiDatabase instance = null;
    
    
    /**
     * Private, so getInstance is the only way to obtain a helper.
     */
    private LocalWifiDatabase(Context context) {   	
        // The version is what the framework compares against the file. For example, a file stored
        // at 28 gets onUpgrade(db, 28, 30), a file at 31 gets onDowngrade(db, 31, 30), and a new
        // file gets onCreate.
        super(context, "wl.db", null, 30);
    }
    
    /**
     * Synchronized so that concurrent first calls share one helper over the same file.
     */
    public static final synchronized LocalWifiDatabase getInstance(Context context) {
        // Only the first caller's context is used; on later calls the argument is ignored and the
        // existing helper is returned.
        if (instance == null) {
            instance = new LocalWifiDatabase(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Runs only when the file has no schema yet. SQLiteOpenHelper wraps this callback in a
     * transaction, so if any statement throws, none of the eighteen tables are kept.
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every column except the integer key hid is text, including create_dt and last_update_dt,
        // so those values sort and compare as strings. onUpgrade does not create this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_ap_info " +
                "( hid integer primary key autoincrement, " +
                "ssid text, " +
                "bssid text, " +
                "security_level text, " +
                "pwd text, " +
                "x_user text, " +
                "x_pwd text, " +
                "stat text, " +
                "lati text, " +
                "longi text, " +
                "type text, " +
                "html text, " +
                "create_dt text, " +
                "last_update_dt text" +
                ")");

        // SQLite gives char(8) text affinity without enforcing the length. float gives rx and tx
        // real affinity. Like local_ap_info, this table is not created by onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS local_traffic_info " +
                "(hid integer primary key autoincrement, " +
                "dt char(8), " +
                "rx float, " +
                "tx float, " +
                "create_dt text, " +
                "last_update_dt text " +
                ")");

        // The missing space between the name and "(" is accepted by SQLite. smallinteger(5) still
        // gets integer affinity because the type name contains INT. la and lo are also added by
        // ALTER in onUpgrade, so a change to them must be made in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS near_aps" +
                "(ID integer primary key autoincrement," +
                "CAPSSID char(128)," +
                "CAPBSSID char(128)," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "level smallinteger(5)," +
                "freq integer(11)," +
                "capabil char(64)," +
                "uptime integer(10)," +
                "IMEI char(64), " +
                "MAC_mo char(64), " +
                "la char(32), " +
                "lo char(32), " +
                "repflag integer(1)" +
                ")");

        // Same column list as ap_location_g; the SEC column is also added to both tables by ALTER
        // in onUpgrade. A column change here needs the same change in ap_location_g and in both
        // copies in onUpgrade.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_location " +
                "(ID integer primary key autoincrement," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "LATI char(128)," +
                "LONGI char(128)," +
                "RSSI integer(5)," +
                "SEC integer(5)," +
                "LINKSPEED char(20)," +
                "LAST_MODIFIED integer(10)," +
                "IMEI char(128)," +
                "MO_MAC char(128)," +
                "cdate char(8)," +
                "repflag integer(1)," +
                "wkflg char(8)" +
                ")");

        // Kept identical to ap_location, column by column.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_location_g " +
                "(ID integer primary key autoincrement," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "LATI char(128)," +
                "LONGI char(128)," +
                "RSSI integer(5)," +
                "SEC integer(5)," +
                "LINKSPEED char(20)," +
                "LAST_MODIFIED integer(10)," +
                "IMEI char(128)," +
                "MO_MAC char(128)," +
                "cdate char(8)," +
                "repflag integer(1)," +
                "wkflg char(8)" +
                ")");

        // ctime gets integer affinity and cdate text affinity, so the two are stored and compared
        // differently.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_active " +
                "(ID integer primary key autoincrement," +
                "ctime integer(10)," +
                "cdate char(8)," +
                "repflag integer(1)" +
                ")");

        // verowner is a declared primary key without autoincrement, so there is at most one row
        // per verowner value. A plain insert of an existing value fails with a constraint error.
        db.execSQL("CREATE TABLE IF NOT EXISTS version_int " +
                "(verowner char(64) primary key," +
                "verint integer(11)," +
                "lasttime integer(10)" +
                ")");

        // No primary key is declared, so duplicate bssid_ssid rows are allowed and rows are told
        // apart only by SQLite's implicit rowid.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_topn " +
                "(bssid_ssid char(128), " +
                "failed_n integer(3), " +
                "stat char(8), " +
                "next_try integer(3), " +
                "create_dt text, " +
                "last_update_dt text " +
                " )");

        // conntime and conn_time are separate columns, as are disconntime and disconn_time; all
        // four are text.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_conn_info" +
                "(ID integer primary key autoincrement," +
                "bssid text," +
                "ssid text," +
                "conntime text," +
                "disconntime text," +
                "conn_time text," +
                "disconn_time text" +
                ")");


        // Here hid is a plain text column, unlike local_ap_info, where hid is the integer primary
        // key.
        db.execSQL("CREATE TABLE IF NOT EXISTS private_ap_info" +
                "(ID integer primary key autoincrement," +
                "ssid text," +
                "bssid text," +
                "security_level text," +
                "pwd text," +
                "hid text," +
                "create_dt text," +
                "last_update_dt text," +
                "last_update_opr text," +
                "wkflg char(8)" +
                ")");

        // 基站信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS bs_location " +
                "(ID integer primary key autoincrement," +
                "BSNO char(64)," +
                "CTIME integer(10)," +
                "LTIME integer(10)," +
                "STATEFLAG integer(1)" +
                ")");


        // 日志记录上报表
        db.execSQL("CREATE TABLE IF NOT EXISTS stat_log " +
                "(id integer primary key autoincrement, " +
                "cmd char(64), " +
                "param text, " +
                "ts integer(13), " +
                "flag integer(1))");


        // 存储基站及相关参数
        db.execSQL("CREATE TABLE IF NOT EXISTS bs_ap " +
                "(id integer primary key autoincrement, " +
                "md5id char(32), " +
                "ssid char(128), " +
                "bssid char(128), " +
                "stationId char(128), " +
                "stationType char(16), " +
                "carrier char(8), " +
                "ts integer(13), " +
                "flag integer(1))");


        // 存储热点html信息
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_html " +
                "(id integer primary key autoincrement, " +
                "md5id char(32), " +
                "ssid char(128), " +
                "bssid char(128), " +
                "html text, " +
                "ts integer(13), " +
                "flag integer(1))");

        // 记录测速记录
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_speedrec " +
                "(ssid char(128), " +
                "bssid char(128), " +
                "spd char(16), " +
                "ts integer(13))");

        // 广告词及分类表
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_words " +
                "(word char(1024), " +
                "des char(1024), " +
                "url char(1024), " +
                "attr char(1024), " +
                "od integer(10), " +
                "wtype integer(6), " +
                "ver integer(10))");


        // 解锁热点记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS unlock_ap" +
                "(id integer primary key autoincrement," +
                "ssid text," +
                "bssid text," +
                "security_level text," +
                "pwd text," +
                "uploaded integer(1))");

        // 热点连接魔法登陆上报表
        db.execSQL("CREATE TABLE IF NOT EXISTS stat_ap_magic " +
                "(id integer primary key autoincrement, " +
                "bssid char(64), " +
                "ssid text, " +
                "conbssid char(64), " +
                "conssid text, " +
                "connFlg char(64), " +
                "qid char(64), " +
                "errType char(64), " +
                "ts char(13), " +
                "flag integer(1))");
        
    }

    /**
     * Called when the stored version is above 30. SQLiteOpenHelper's default onDowngrade throws,
     * so without this override such a file could not be opened. This override instead empties the
     * database.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // IF EXISTS lets the sequence continue when a table is absent from the older layout.
        db.execSQL("drop table if exists " + "local_ap_info");
        db.execSQL("drop table if exists " + "local_traffic_info");
        db.execSQL("drop table if exists " + "near_aps");
        // The trailing space inside the name string is ignored by SQLite.
        db.execSQL("drop table if exists " + "ap_location ");
        db.execSQL("drop table if exists " + "ap_location_g ");
        db.execSQL("drop table if exists " + "app_active");
        db.execSQL("drop table if exists " + "version_int");
        db.execSQL("drop table if exists " + "ap_topn");
        db.execSQL("drop table if exists " + "ap_conn_info");
        db.execSQL("drop table if exists " + "private_ap_info");
        db.execSQL("drop table if exists " + "bs_location");
        db.execSQL("drop table if exists " + "stat_log");
        db.execSQL("drop table if exists " + "bs_ap");
        db.execSQL("drop table if exists " + "ap_html");
        db.execSQL("drop table if exists " + "ap_speedrec");
        db.execSQL("drop table if exists " + "ad_words");
        db.execSQL("drop table if exists " + "unlock_ap");
        // The list must name every table that onCreate builds. A table left out would survive a
        // downgrade with its old columns, because the CREATE TABLE IF NOT EXISTS in onCreate would
        // skip it.
        db.execSQL("drop table if exists " + "stat_ap_magic");
        

        // Rebuilds empty tables inside the same framework transaction, after which the framework
        // records version 30.
        onCreate(db);
    }


    /**
     * Runs the same steps for every oldVersion below 30, and every step can be repeated without
     * effect. CREATE TABLE IF NOT EXISTS skips a table that already exists and does not change its
     * columns, so new columns need the ALTER statements below. It creates the sixteen tables other
     * than local_ap_info and local_traffic_info and leaves those two as they are.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 升级时补建缺失的表和列

        db.execSQL("CREATE TABLE IF NOT EXISTS near_aps" +
                "(ID integer primary key autoincrement," +
                "CAPSSID char(128)," +
                "CAPBSSID char(128)," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "level smallinteger(5)," +
                "freq integer(11)," +
                "capabil char(64)," +
                "uptime integer(10)," +
                "IMEI char(64), " +
                "MAC_mo char(64), " +
                "la char(32), " +
                "lo char(32), " +
                "repflag integer(1)" +
                ")");


        // An existing ap_location without SEC is left unchanged here; the ALTER further down adds
        // the column.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_location " +
                "(ID integer primary key autoincrement," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "LATI char(128)," +
                "LONGI char(128)," +
                "RSSI integer(5)," +
                "SEC integer(5)," +
                "LINKSPEED char(20)," +
                "LAST_MODIFIED integer(10)," +
                "IMEI char(128)," +
                "MO_MAC char(128)," +
                "cdate char(8)," +
                "repflag integer(1)," +
                "wkflg char(8)" +
                ")");

        db.execSQL("CREATE TABLE IF NOT EXISTS ap_location_g " +
                "(ID integer primary key autoincrement," +
                "SSID char(128)," +
                "BSSID char(128)," +
                "LATI char(128)," +
                "LONGI char(128)," +
                "RSSI integer(5)," +
                "SEC integer(5)," +
                "LINKSPEED char(20)," +
                "LAST_MODIFIED integer(10)," +
                "IMEI char(128)," +
                "MO_MAC char(128)," +
                "cdate char(8)," +
                "repflag integer(1)," +
                "wkflg char(8)" +
                ")");

        // Like the other creates here, this changes nothing when app_active already exists.
        db.execSQL("CREATE TABLE IF NOT EXISTS app_active " +
                "(ID integer primary key autoincrement," +
                "ctime integer(10)," +
                "cdate char(8)," +
                "repflag integer(1)" +
                ")");

        // Skipped when version_int exists, whatever columns it has.
        db.execSQL("CREATE TABLE IF NOT EXISTS version_int " +
                "(verowner char(64) primary key," +
                "verint integer(11)," +
                "lasttime integer(10)" +
                ")");

        // SQLite has no ADD COLUMN IF NOT EXISTS, so adding a column that already exists throws
        // "duplicate column name". The catch lets the upgrade go on. Both statements share one
        // try, so when la already exists the lo statement is never run.
        try{
            // ADD without the COLUMN keyword is valid SQLite syntax.
            db.execSQL("ALTER TABLE near_aps ADD la char(32)");
            db.execSQL("ALTER TABLE near_aps ADD lo char(32)");
        }catch(Exception e){
            // The error is only printed; the upgrade continues and the framework still records
            // version 30.
            e.printStackTrace();
        }

        // If the near_aps create above has just built the table, it already has la and lo, so the
        // first ALTER fails and nothing changes.
        try{
            // Same shared-try pattern: if ap_location already has SEC, this throws and the
            // ap_location_g statement below is skipped.
            db.execSQL("ALTER TABLE ap_location ADD SEC integer(5)");
            db.execSQL("ALTER TABLE ap_location_g ADD SEC integer(5)");
        }catch(Exception e){
            // Printed and ignored, like the near_aps case, so the upgrade still completes.
            e.printStackTrace();
        }

        // Built only when missing; an existing ap_topn keeps its columns.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_topn " +
                "(bssid_ssid char(128), " +
                "failed_n integer(3), " +
                "stat char(8), " +
                "next_try integer(3), " +
                "create_dt text, " +
                "last_update_dt text " +
                " )");

        // Created only on upgrades from layouts without ap_conn_info.
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_conn_info" +
                "(ID integer primary key autoincrement," +
                "bssid text," +
                "ssid text," +
                "conntime text," +
                "disconntime text," +
                "conn_time text," +
                "disconn_time text" +
                ")");


        // An existing private_ap_info is kept with whatever columns it already has.
        db.execSQL("CREATE TABLE IF NOT EXISTS private_ap_info" +
                "(ID integer primary key autoincrement," +
                "ssid text," +
                "bssid text," +
                "security_level text," +
                "pwd text," +
                "hid text," +
                "create_dt text," +
                "last_update_dt text," +
                "last_update_opr text," +
                "wkflg char(8)" +
                ")");

        // 基站信息表
        db.execSQL("CREATE TABLE IF NOT EXISTS bs_location " +
                "(ID integer primary key autoincrement," +
                "BSNO char(64)," +
                "CTIME integer(10)," +
                "LTIME integer(10)," +
                "STATEFLAG integer(1)" +
                ")");


        // 日志记录上报表
        db.execSQL("CREATE TABLE IF NOT EXISTS stat_log " +
                "(id integer primary key autoincrement, " +
                "cmd char(64), " +
                "param text, " +
                "ts integer(13), " +
                "flag integer(1))");


        // 存储基站及相关参数
        db.execSQL("CREATE TABLE IF NOT EXISTS bs_ap " +
                "(id integer primary key autoincrement, " +
                "md5id char(32), " +
                "ssid char(128), " +
                "bssid char(128), " +
                "stationId char(128), " +
                "stationType char(16), " +
                "carrier char(8), " +
                "ts integer(13), " +
                "flag integer(1))");


        // 存储热点html信息
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_html " +
                "(id integer primary key autoincrement, " +
                "md5id char(32), " +
                "ssid char(128), " +
                "bssid char(128), " +
                "html text, " +
                "ts integer(13), " +
                "flag integer(1))");

        // 记录测速记录
        db.execSQL("CREATE TABLE IF NOT EXISTS ap_speedrec " +
                "(ssid char(128), " +
                "bssid char(128), " +
                "spd char(16), " +
                "ts integer(13))");

        // 广告词及分类表
        db.execSQL("CREATE TABLE IF NOT EXISTS ad_words " +
                "(word char(1024), " +
                "des char(1024), " +
                "url char(1024), " +
                "attr char(1024), " +
                "od integer(10), " +
                "wtype integer(6), " +
                "ver integer(10))");

        // 解锁热点记录表
        db.execSQL("CREATE TABLE IF NOT EXISTS unlock_ap" +
                "(id integer primary key autoincrement," +
                "ssid text," +
                "bssid text," +
                "security_level text," +
                "pwd text," +
                "uploaded integer(1))");

        // 热点连接魔法登陆上报表
        db.execSQL("CREATE TABLE IF NOT EXISTS stat_ap_magic " +
                "(id integer primary key autoincrement, " +
                "bssid char(64), " +
                "ssid text, " +
                "conbssid char(64), " +
                "conssid text, " +
                "connFlg char(64), " +
                "qid char(64), " +
                "errType char(64), " +
                "ts char(13), " +
                "flag integer(1))");
    }
}
