/*
 * Maps one row of table t001 in LocationDatabase: an access point's ssid and bssid, a map type, a
 * latitude and longitude stored as strings, an address and a millisecond timestamp.
 * WifiLocationCache uses the public column-name strings, which repeat the annotation names, to
 * look rows up and purge them. saveRecord fills a fresh object and inserts it, while setLocation
 * only changes an already loaded row in memory and leaves saving it to the caller's dao.update.
 */
package com.elbebex.wifilocating.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "t001")
public class WifiLocationRecord extends OrmEntity<WifiLocationRecord, Long> {

    public final String tag = WifiLocationRecord.class.getSimpleName();

    public final String tableName = "t001";
    public final String idColumn = "id";
    public final String ssidColumn = "c01";
    public final String bssidColumn = "c02";
    public final String laColumn = "c03";
    public final String loColumn = "c04";
    public final String addrColumn = "c05";
    public final String maptypeColumn = "c06";
    public final String tsColumn = "c07";

    public WifiLocationRecord() {
        super();
    }

    final public String getLa() {
        return la;
    }

    final public void setLocation(final String maptype, final String la, final String lo,
            final String addr) {
        this.la = la;
        this.lo = lo;
        this.addr = addr;
        this.maptype = maptype;
        // Refreshing ts here keeps an updated row from being removed by the one-week purge in
        // WifiLocationCache.
        ts = System.currentTimeMillis();
    }

    /**
     * Fills every field and inserts a new row through save(), which throws IllegalStateException on a failed insert.
     */
    final public void saveRecord(final String ssid, final String bssid, final String maptype,
            final String la, final String lo, final String addr) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.la = la;
        this.lo = lo;
        this.addr = addr;
        this.maptype = maptype;
        ts = System.currentTimeMillis();
        this.save();
    }

    final public String getLo() {
        return lo;
    }

    final public String getMaptype() {
        return maptype;
    }

    @DatabaseField(columnName = "id", generatedId = true)
    private long id;

    @DatabaseField(columnName = "c01")
    private String ssid;

    @DatabaseField(columnName = "c02")
    private String bssid;

    @DatabaseField(columnName = "c03")
    private String la;

    @DatabaseField(columnName = "c04")
    private String lo;

    @DatabaseField(columnName = "c05")
    private String addr;

    @DatabaseField(columnName = "c06")
    private String maptype;

    /**
     * Holds milliseconds from System.currentTimeMillis and is compared against the purge cutoff.
     */
    @DatabaseField(columnName = "c07")
    private long ts;
}
