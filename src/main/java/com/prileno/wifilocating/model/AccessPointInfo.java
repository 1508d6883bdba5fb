package com.prileno.wifilocating.model;

/**
 * An access point the key server knows: SSID, BSSID and when its key was last updated there.
 */
public final class AccessPointInfo {

    private final String ssid;
    private final String bssid;
    private final String lastUpdate;

    public AccessPointInfo(String ssid, String bssid, String lastUpdate) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.lastUpdate = lastUpdate;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getLastUpdate() {
        return lastUpdate;
    }
}
