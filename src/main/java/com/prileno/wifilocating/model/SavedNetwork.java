package com.prileno.wifilocating.model;

/**
 * A network whose password the user backed up: SSID, BSSID, the password encrypted with the
 * app's cipher, the phone's network id and the security type as text ("0" is open).
 */
public final class SavedNetwork {

    private final String ssid;
    private final String bssid;
    private final String encryptedPassword;
    private final int networkId;
    private final String security;

    public SavedNetwork(String ssid, String bssid, String encryptedPassword, int networkId, String security) {
        this.ssid = ssid;
        this.bssid = bssid;
        this.encryptedPassword = encryptedPassword;
        this.networkId = networkId;
        this.security = security;
    }

    public final String getSsid() {
        return ssid;
    }

    public final String getBssid() {
        return bssid;
    }

    public final String getEncryptedPassword() {
        return encryptedPassword;
    }

    public final int getNetworkId() {
        return networkId;
    }

    public final String getSecurity() {
        return security;
    }
}
