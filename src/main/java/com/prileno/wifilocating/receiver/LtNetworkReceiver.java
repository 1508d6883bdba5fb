package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.adwords.NetworkMonitor;

/**
 * Hands the connectivity and Wi-Fi broadcasts NetworkMonitor registers for to NetworkMonitor.
 */
public final class LtNetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NetworkMonitor.getInstance(context).dispatch(intent);
    }
}
