package com.prileno.wifilocating.manager;

/**
 * Names the listener kinds of the network monitor.
 */
public final class LtNetworkManager {

    /** A party told of Wi-Fi broadcasts by NetworkMonitor. */
    public interface WifiListener {
    }
}
