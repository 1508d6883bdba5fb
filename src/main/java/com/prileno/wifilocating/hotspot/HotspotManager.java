package com.prileno.wifilocating.hotspot;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import com.prileno.wifilocating.util.ReflectionHelper;

import java.lang.reflect.Method;

/**
 * The phone's portable hotspot, through WifiManager's hidden getWifiApState/setWifiApEnabled.
 * Where the phone has no such calls the hotspot is unsupported and its state is STATE_FAILED.
 */
public final class HotspotManager {

    public static final int STATE_ENABLING = stateConstant("WIFI_AP_STATE_ENABLING", 12);
    public static final int STATE_ENABLED = stateConstant("WIFI_AP_STATE_ENABLED", 13);
    public static final int STATE_FAILED = stateConstant("WIFI_AP_STATE_FAILED", 14);

    private final WifiManager wifiManager;
    private final Method getStateMethod;
    private final Method setEnabledMethod;

    public HotspotManager(Context context) {
        this.wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        this.getStateMethod = ReflectionHelper.getMethod(WifiManager.class, "getWifiApState");
        this.setEnabledMethod = ReflectionHelper.getMethod(WifiManager.class, "setWifiApEnabled",
                WifiConfiguration.class, boolean.class);
    }

    private static int stateConstant(String name, int fallback) {
        try {
            return Integer.parseInt(ReflectionHelper.getFieldValue(WifiManager.class, name).toString());
        } catch (Exception e) {
            return fallback;
        }
    }

    public final boolean isSupported() {
        return getStateMethod != null && setEnabledMethod != null;
    }

    public final int getState() {
        if (getStateMethod == null) {
            return STATE_FAILED;
        }
        try {
            return ((Integer) ReflectionHelper.invoke(getStateMethod, wifiManager)).intValue();
        } catch (Exception e) {
            return STATE_FAILED;
        }
    }

    /** Turns the hotspot on with the configuration (null keeps the saved one) or off; false when that failed. */
    public final boolean setApEnabled(WifiConfiguration config, boolean enabled) {
        if (setEnabledMethod == null) {
            return false;
        }
        try {
            return ((Boolean) ReflectionHelper.invoke(setEnabledMethod, wifiManager, config, enabled)).booleanValue();
        } catch (Exception e) {
            return false;
        }
    }
}
