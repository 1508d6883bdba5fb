package com.prileno.wifilocating.service.wifi;

import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.service.listener.ScanListener;

/**
 * A Handler on the caller's looper that takes StickyService's Wi-Fi events. onWifiCheckNeeded is
 * told when the network just connected to answers with a login page instead of the internet.
 */
public abstract class WifiEventHandler extends Handler implements ScanListener {

    public WifiEventHandler(Looper looper) {
        super(looper);
    }

    @Override
    public void onWifiEnabled() {
    }

    @Override
    public void onWifiDisabled() {
    }

    public abstract void onWifiCheckNeeded();
}
