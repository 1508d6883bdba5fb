/*
 * Runnable that refreshes the selected access point and the connected view when the intent's
 * result extra is 0.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;

final class IntentResultRefreshTask implements Runnable {
	final WifiListFragment fragment; 
	final Intent intent;
	IntentResultRefreshTask(WifiListFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
    @Override
    public final void run() {
        if (intent != null) {
        	// -11 is the fallback when the extra is missing, so a missing extra falls to the
        	// default and does nothing.
        	int intExtra = intent.getIntExtra("result", -11);
            switch (intExtra) {
                case 0:
                    // Refreshes the selected point first, then redraws the connected view from the
                    // stored current access point.
                    fragment.refreshAccessPoint(fragment.selectedAp);
                    fragment.updateConnectedView(fragment.apRecordStore.getAccessPoint(), true);
                    break;

                default:
                    break;
            }
        }
    }

}
