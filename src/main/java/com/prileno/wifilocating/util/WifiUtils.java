package com.prileno.wifilocating.util;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/**
 * Wi-Fi and mobile-network helpers over WifiManager and ConnectivityManager.
 * Security values: 0 open, 1 WEP, 2 PSK, 3 EAP.
 */
public final class WifiUtils {

    private static final int SECURITY_NONE = 0;
    private static final int SECURITY_WEP = 1;
    private static final int SECURITY_PSK = 2;
    private static final int SECURITY_EAP = 3;

    /** Samples below this level (dBm) count as weak. */
    private static final int WEAK_RSSI = -85;

    private static WifiManager wifiManager() {
        return GlobalApplication.getInstance().getWifiManager();
    }

    private static ConnectivityManager connectivityManager() {
        return GlobalApplication.getInstance().getConnectivityManager();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = connectivityManager().getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnected() {
        NetworkInfo info = connectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnected();
    }

    public static boolean isMobileConnectingOrConnected() {
        NetworkInfo info = connectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isConnectedOrConnecting();
    }

    /** The mobile network can be used (a SIM and a data service are there), connected or not. */
    public static boolean isMobileAvailable() {
        NetworkInfo info = connectivityManager().getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isAvailable();
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** True while the active network is a connected Wi-Fi link, so requests go over the current AP. */
    public static boolean isCurrentConnectionProblem() {
        NetworkInfo info = connectivityManager().getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    /** True while the supplicant is between association and a completed handshake. */
    public static boolean isWifiBusy() {
        WifiInfo info = wifiManager().getConnectionInfo();
        if (info == null) {
            return false;
        }
        SupplicantState state = info.getSupplicantState();
        return state == SupplicantState.ASSOCIATING || state == SupplicantState.ASSOCIATED
                || state == SupplicantState.AUTHENTICATING || state == SupplicantState.FOUR_WAY_HANDSHAKE
                || state == SupplicantState.GROUP_HANDSHAKE;
    }

    /** The signal is weak when the average of the non-zero samples is below WEAK_RSSI. */
    public static boolean isWeakSignal(int rssi1, int rssi2, int rssi3, int rssi4) {
        int sum = 0;
        int count = 0;
        for (int rssi : new int[] { rssi1, rssi2, rssi3, rssi4 }) {
            if (rssi != 0) {
                sum += rssi;
                count++;
            }
        }
        return count > 0 && sum / count < WEAK_RSSI;
    }

    /** Switches mobile data through the hidden ConnectivityManager call; throws where the system has none. */
    public static void setMobileDataEnabled(boolean enabled) throws Exception {
        Method method = ConnectivityManager.class.getMethod("setMobileDataEnabled", boolean.class);
        method.invoke(connectivityManager(), enabled);
    }

    public static WifiInfo getConnectionInfo() {
        return wifiManager().getConnectionInfo();
    }

    public static void enableWifi() {
        wifiManager().setWifiEnabled(true);
    }

    public static void disconnectWifi() {
        wifiManager().disconnect();
    }

    /** Adds the configuration when the system does not hold it yet, then connects to it. */
    public static void connectWifi(WifiConfiguration config) {
        WifiManager manager = wifiManager();
        int networkId = config.networkId;
        if (networkId == -1) {
            networkId = manager.addNetwork(config);
        } else {
            manager.updateNetwork(config);
        }
        if (networkId != -1) {
            manager.enableNetwork(networkId, true);
            manager.saveConfiguration();
            manager.reconnect();
        }
    }

    /** The saved configuration whose SSID, without quotes, equals ssid; null if none. */
    public static WifiConfiguration findConfigBySsid(String ssid) {
        List<WifiConfiguration> configs = wifiManager().getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.SSID != null && stripQuotes(config.SSID).equals(ssid)) {
                    return config;
                }
            }
        }
        return null;
    }

    public static String getMacAddress() {
        WifiInfo info = wifiManager().getConnectionInfo();
        String mac = info == null ? null : info.getMacAddress();
        return mac == null ? "" : mac;
    }

    /** The MAC of the wlan0 interface, read from sysfs; "" if it cannot be read. */
    public static String getWlanMacAddress() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"));
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        } catch (Exception e) {
            return "";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static String stripQuotes(String ssid) {
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static String quote(String ssid) {
        return "\"" + ssid + "\"";
    }

    public static int getSecurity(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
            return SECURITY_PSK;
        }
        if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
            return SECURITY_EAP;
        }
        return (config.wepKeys[0] != null) ? SECURITY_WEP : SECURITY_NONE;
    }

    /**
     * A configuration for the access point: the saved one's network id when it has one, otherwise
     * its quoted SSID, with the key management of its security and the password when one is given.
     */
    public static WifiConfiguration buildConfig(AccessPoint accessPoint, String password) {
        WifiConfiguration config = new WifiConfiguration();
        if (accessPoint.networkId == -1) {
            config.SSID = quote(accessPoint.ssid);
        } else {
            config.networkId = accessPoint.networkId;
        }
        switch (accessPoint.security) {
            case SECURITY_NONE:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                break;
            case SECURITY_WEP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                config.wepTxKeyIndex = 0;
                break;
            case SECURITY_PSK:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                break;
            case SECURITY_EAP:
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_EAP);
                config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.IEEE8021X);
                break;
            default:
                return null;
        }
        if (!TextUtils.isEmpty(password)) {
            setPassword(config, accessPoint.security, password);
        }
        return config;
    }

    public static void setPassword(WifiConfiguration config, String password) {
        setPassword(config, getSecurity(config), password);
    }

    private static void setPassword(WifiConfiguration config, int security, String password) {
        int length = password.length();
        switch (security) {
            case SECURITY_WEP:
                // 10, 26 or 58 hex digits are a raw key; anything else is an ASCII key.
                if ((length == 10 || length == 26 || length == 58) && password.matches("[0-9A-Fa-f]*")) {
                    config.wepKeys[0] = password;
                } else {
                    config.wepKeys[0] = quote(password);
                }
                config.wepTxKeyIndex = 0;
                break;
            case SECURITY_PSK:
                // 64 hex digits are a raw key; anything else is a passphrase.
                if (length == 64 && password.matches("[0-9A-Fa-f]{64}")) {
                    config.preSharedKey = password;
                } else {
                    config.preSharedKey = quote(password);
                }
                break;
            case SECURITY_EAP:
                config.enterpriseConfig.setPassword(password);
                break;
            default:
                break;
        }
    }

    /**
     * Probes the internet over the current network. A failed first probe marks the status
     * abnormal; a second probe 2 s later tells whether it recovered.
     */
    public static WifiStatus checkConnectivity() {
        int first = probe();
        if (first == WifiStatus.ONLINE) {
            return new WifiStatus(first, first);
        }
        try {
            Thread.sleep(2000L);
        } catch (InterruptedException e) {
        }
        return new WifiStatus(first, probe());
    }

    /** ONLINE on the expected empty reply, PORTAL on any other reply, OFFLINE when none comes. */
    private static int probe() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(RemoteCalls.serverUrl() + "generate_204").openConnection();
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setUseCaches(false);
            int code = connection.getResponseCode();
            return code == HttpURLConnection.HTTP_NO_CONTENT ? WifiStatus.ONLINE : WifiStatus.PORTAL;
        } catch (Exception e) {
            return WifiStatus.OFFLINE;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
