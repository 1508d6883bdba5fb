package com.prileno.wifilocating.model;

/**
 * A network key kept on the phone for one access point: its key, SSID, BSSID, password, security
 * type and status ("ok" while usable, "never" once the user refused to share it).
 */
public final class ApRequest {

    private final String key;
    private final String ssid;
    private final String bssid;
    private final String password;
    private final int security;
    private String status;

    public ApRequest(String key, String ssid, String bssid, String password, int security, String status) {
        this.key = key;
        this.ssid = ssid;
        this.bssid = bssid;
        this.password = password;
        this.security = security;
        this.status = status;
    }

    public final String getKey() {
        return key;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getPassword() {
        return password;
    }

    public final int getSecurity() {
        return security;
    }

    public final String getStatus() {
        return status;
    }

    public final void setStatus(String status) {
        this.status = status;
    }
}
