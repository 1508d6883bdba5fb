package com.prileno.wifilocating.util;

/**
 * Why a connection attempt failed.
 */
public enum ConnectError {
    WEAK_SIGNAL
}
