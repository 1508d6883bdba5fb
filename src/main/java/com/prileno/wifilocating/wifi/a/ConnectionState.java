/*
 * Four states of a connection; FreeApNotifier stores the last one shown.
 */
package com.prileno.wifilocating.wifi.a;

public enum ConnectionState {
    idle,
    connecting,
    connected,
    failed;
}
