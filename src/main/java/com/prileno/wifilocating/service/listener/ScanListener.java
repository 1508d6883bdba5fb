package com.prileno.wifilocating.service.listener;

import android.net.NetworkInfo;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;

/**
 * Wi-Fi events that StickyService hands to its registered listeners.
 */
public interface ScanListener {

    /** Wi-Fi is on; also told at once to a listener registered while Wi-Fi is on. */
    void onWifiEnabled();

    /** Wi-Fi is off; also told at once to a listener registered while Wi-Fi is off. */
    void onWifiDisabled();

    /** The phone is now connected to this access point. */
    void onAccessPointChanged(AccessPoint accessPoint);

    /** The connection to the network of this SSID went into a new state. */
    void onConnectionStateChanged(String ssid, NetworkInfo.DetailedState state);
}
