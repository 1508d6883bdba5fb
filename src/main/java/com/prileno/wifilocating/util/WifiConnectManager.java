package com.prileno.wifilocating.util;

/**
 * Marks connections that the app itself starts.
 */
public final class WifiConnectManager {

    private static WifiConnectManager instance;
    private volatile long connectStartTime;

    public static synchronized WifiConnectManager getInstance() {
        if (instance == null) {
            instance = new WifiConnectManager();
        }
        return instance;
    }

    /** Called right before the app connects to a network: records when it started. */
    public void beforeConnect() {
        connectStartTime = System.currentTimeMillis();
    }
}
