package com.prileno.wifilocating.util;

/**
 * Result of a connectivity probe over the current network (see WifiUtils.checkConnectivity).
 */
public final class WifiStatus {

    static final int OFFLINE = 0;
    static final int ONLINE = 1;
    static final int PORTAL = 2;

    /** Result of the first probe. */
    private final int first;
    /** Result of the last probe. */
    private final int last;

    WifiStatus(int first, int last) {
        this.first = first;
        this.last = last;
    }

    /** The internet is reachable. */
    public boolean isConnected() {
        return last == ONLINE;
    }

    /** A portal answered instead of the internet, so a web login is needed. */
    public boolean needsLogin() {
        return last == PORTAL;
    }

    /** The first probe did not reach the internet. */
    public boolean isAbnormal() {
        return first != ONLINE;
    }

    /** The first probe failed and a later one reached the internet. */
    public boolean isRecovered() {
        return first != ONLINE && last == ONLINE;
    }
}
