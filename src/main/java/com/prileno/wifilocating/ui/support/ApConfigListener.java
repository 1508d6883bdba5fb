/*
 * Base class whose no-op hook receives the configuration the user confirmed.
 */
package com.prileno.wifilocating.ui.support;

import android.net.wifi.WifiConfiguration;

public abstract class ApConfigListener {
	
	public void onConfigured(WifiConfiguration wifiConfiguration) {
		
	}
	
}
