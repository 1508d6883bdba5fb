/*
 * Runnable that, on result 0, waits for a wifi status to appear and then refreshes the selected
 * access point and the connected view.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;

import com.prileno.wifilocating.ui.activity.support.AccessPoint;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.WifiStatus;

final class PollAccessPointRunnable implements Runnable {
	final WifiListFragment fragment; 
	final Intent intent;
	
	PollAccessPointRunnable(WifiListFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}
	
    @Override
    public final void run() {
        if (intent != null) {
        	int intExtra = intent.getIntExtra("result", -11);
            switch (intExtra) {
                case 0:
                	int count = 0;
                    // The poll runs only when the selected point has no status yet.
                    WifiStatus status = fragment.selectedAp.getWifiStatus();
                    if (status == null) {
                        // Poll the current access point until its status is known
                        while (true) {
                            try {
                                Thread.currentThread();
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Later passes read the global current access point, not selectedAp.
                            AccessPoint accessPoint = AppState.getInstance().getAccessPoint();
                            if (accessPoint != null) {
                                status = accessPoint.getWifiStatus();
                            }
                            if (count++ >= 5 || status != null) {
                                break;
                            }
                        }
                    }
                    // Runs whether or not a status was found within the limit.
                    fragment.refreshAccessPoint(fragment.selectedAp);
                    fragment.updateConnectedView(fragment.apRecordStore.getAccessPoint(), true);
                    break;

                default:
                    break;
            }
        }
    }

}
