/*
 * Holds a fix as latitude and longitude strings plus a source label, all starting empty, along
 * with a reference to the manager that created it.
 */
package com.prileno.wifilocating.map.bmap;

/**
 * cached location information
 */
public final class LocationSnapshot {
    public String fromWhere;
    public String lati;
    public String longi;
    final BaiduLocationManager manager;

    public LocationSnapshot(BaiduLocationManager manager) {
        this.manager = manager;
        this.lati = "";
        this.longi = "";
        this.fromWhere = "";
    }
}
