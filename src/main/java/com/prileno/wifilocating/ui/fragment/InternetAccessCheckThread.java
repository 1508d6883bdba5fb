package com.prileno.wifilocating.ui.fragment;

import android.util.Log;

/**
 * Runs the internet-access post off the main thread; any exception is caught and logged.
 */
final class InternetAccessCheckThread extends Thread {
	final WifiListFragment fragment; 
	
	InternetAccessCheckThread(WifiListFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void run() {
        try {
            fragment.postInternetAccessEnabled();
        } catch (Exception e) {
            String str = "Error while doPostInternectAccessEnabled:" + e.getMessage();
            Log.e("InternetAccessCheckThread", str, e);
        }
    }

}
