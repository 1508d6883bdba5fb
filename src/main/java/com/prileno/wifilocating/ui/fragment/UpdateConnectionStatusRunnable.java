/*
 * Runnable that refreshes the access point list and, when no usable connection is stored, shows
 * the system's wifi connection state in the description view. It does nothing while a refresh is
 * pending. A stored point that is connected or needs a login keeps its existing text.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.DetailedState;
import android.net.wifi.WifiInfo;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.ui.activity.support.SignalStateTextProvider;
import com.prileno.wifilocating.util.WifiStatus;
import com.prileno.wifilocating.util.WifiUtils;

final class UpdateConnectionStatusRunnable implements Runnable {
	final WifiListFragment fragment; 
	
	UpdateConnectionStatusRunnable(WifiListFragment fragment) {
		this.fragment = fragment;
	}

    @Override
    public final void run() {
        if (!fragment.pendingRefresh) {
            fragment.refreshApList();
            AccessPoint currentAccessPoint = fragment.apRecordStore.getAccessPoint();
            if (currentAccessPoint != null) {
                WifiStatus status = currentAccessPoint.getWifiStatus();
                // The early return keeps the text set for an established or login-pending
                // connection from being replaced by the raw system state.
                if (status != null && (status.isConnected() || status.needsLogin())) {
                    return;
                }
            }
            NetworkInfo networkInfo = ((ConnectivityManager) fragment.getActivity().getSystemService(
                    Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // getNetworkInfo can return null when the device has no wifi network, and then the
            // text is left as it was.
            if (networkInfo != null) {
                DetailedState detailedState = networkInfo.getDetailedState();
                WifiInfo connectionInfo = fragment.wifiManager.getConnectionInfo();
                if (connectionInfo != null) {
                    try {
                    	// Quotes are stripped from the SSID before it is shown.
                    	String ssid = WifiUtils.stripQuotes(connectionInfo.getSSID());
                        // Any exception while building the text is swallowed, leaving the previous
                        // text.
                        fragment.apDescription.setText(SignalStateTextProvider.getWifiStatusText(fragment.getActivity(),
                                ssid, detailedState));
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
