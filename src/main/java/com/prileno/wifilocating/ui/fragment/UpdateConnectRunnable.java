/*
 * The UI half of an access-point update, posted by ApPostRunnable to the fragment's message
 * handler. It always scrolls the list to the top and redraws the item. An abnormal, unrecovered
 * status also records the AP, refreshes the list, starts a background check, shows a prompt and
 * syncs the AP.
 */
package com.prileno.wifilocating.ui.fragment;

import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.WifiStatus;

final class UpdateConnectRunnable implements Runnable {
    UpdateConnectRunnable(ApPostRunnable outter) {
        outer = outter;
    }

	@Override
    public final void run() {
        outer.outer.owner.messageHandler.scrollToTop();
        outer.outer.owner.updateAccessPointItem(outer.accessPoint, false);
        WifiStatus status = outer.accessPoint.getWifiStatus();

        // The status can still be null here if the connectivity check returned null; the null test
        // skips all follow-up in that case.
        if (status != null && status.isAbnormal() && !status.isRecovered()) {
            // 记录各个AP数据
            outer.outer.owner.apRecordStore.addHistory(outer.accessPoint.ssid + outer.accessPoint.bssid);
            outer.outer.owner.refreshApList();
            outer.outer.owner.startBackgroundCheck();

            // The ad flag picks which prompt appears: the forward prompt when ads are off, the
            // password dialog when they are on.
            if (!AppState.isAdEnabled()) {
                WifiListFragment.showForwardPrompt(outer.outer.owner, outer.accessPoint);
            } else {
                WifiListFragment.showPasswordDialog(outer.outer.owner, outer.accessPoint);
            }

            WifiListFragment.syncAccessPoint(outer.outer.owner, outer.accessPoint);
        }
    }

    final ApPostRunnable outer;
}
