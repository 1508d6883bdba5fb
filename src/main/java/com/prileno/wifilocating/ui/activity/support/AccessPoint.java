package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.util.WifiStatus;

import java.util.List;

/**
 * One Wi-Fi network seen in a scan or saved on the phone. Security types: 0 open, 1 WEP, 2 PSK,
 * 3 EAP. networkId is -1 for a network the phone has not saved; rssi is Integer.MAX_VALUE when
 * no scan has measured it.
 */
public final class AccessPoint {

    public String ssid;
    public String bssid;
    public int security;
    public int networkId = -1;
    public int rssi = Integer.MAX_VALUE;
    /** Security level shown on the security tab; starts as the security type. */
    public int securityLevel;
    /** Key this point is known under in the app's stores, and what the server said of it. */
    public String key;
    public String info;

    private final Context context;
    private WifiConfiguration config;
    private WifiInfo wifiInfo;
    private NetworkInfo.DetailedState detailedState;
    private WifiStatus wifiStatus;

    public AccessPoint(Context context, ScanResult result) {
        this.context = context;
        this.ssid = result.SSID;
        this.bssid = result.BSSID;
        this.security = securityOf(result);
        this.rssi = result.level;
        this.securityLevel = this.security;
        this.key = this.ssid;
    }

    public AccessPoint(Context context, WifiConfiguration config) {
        this.context = context;
        this.config = config;
        this.ssid = normalizeSsid(config.SSID);
        this.bssid = config.BSSID;
        this.security = securityOf(config);
        this.networkId = config.networkId;
        this.securityLevel = this.security;
        this.key = this.ssid;
    }

    private static int securityOf(ScanResult result) {
        String caps = result.capabilities == null ? "" : result.capabilities;
        if (caps.contains("WEP")) {
            return 1;
        }
        if (caps.contains("PSK")) {
            return 2;
        }
        if (caps.contains("EAP")) {
            return 3;
        }
        return 0;
    }

    private static int securityOf(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return 2;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return 3;
        }
        return config.wepKeys[0] != null ? 1 : 0;
    }

    /** Takes the connection info and state when this point is the current network. */
    public final void update(WifiInfo info, NetworkInfo.DetailedState state) {
        this.wifiInfo = info;
        this.detailedState = state;
        if (info != null) {
            if (info.getBSSID() != null) {
                this.bssid = info.getBSSID();
            }
            this.rssi = info.getRssi();
            if (info.getNetworkId() != -1) {
                this.networkId = info.getNetworkId();
            }
        }
    }

    /** 0 to 3, or -1 when no signal was measured. */
    public final int getSignalLevel() {
        if (rssi == Integer.MAX_VALUE) {
            return -1;
        }
        return WifiManager.calculateSignalLevel(rssi, 4);
    }

    public final NetworkInfo.DetailedState getDetailedState() {
        return detailedState;
    }

    public final WifiInfo getWifiInfo() {
        return wifiInfo;
    }

    public final String getSecurityName() {
        return context.getResources().getStringArray(R.array.wifi_security)[security];
    }

    /** Reloads the saved configuration, so certificate fields are the phone's current ones. */
    public final void refreshCertificates() {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return;
        }
        for (WifiConfiguration c : configs) {
            if (c.networkId == networkId) {
                config = c;
                break;
            }
        }
    }

    public final WifiStatus getWifiStatus() {
        return wifiStatus;
    }

    public final void setWifiStatus(WifiStatus status) {
        this.wifiStatus = status;
    }

    /** The SSID in the quoted form WifiConfiguration.SSID takes. */
    public static String encodeSsid(String ssid) {
        return "\"" + ssid + "\"";
    }

    /** The SSID without the quotes the platform may put around it. */
    public static String normalizeSsid(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }
}
