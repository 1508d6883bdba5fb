/*
 * Dialog callback for the auto-connect activity. Confirming resets the screen for a new attempt by
 * restarting WiFi, showing the views, setting the status text and zeroing the counts. Closing
 * finishes the activity. Both then return whatever BaseAction returns.
 */
package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.BaseAction;

final class ChinaNetBackAction extends BaseAction {

    final ChinaNetAutoConnectActivity activity;

    ChinaNetBackAction(ChinaNetAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        // WiFi is switched off so mobile data can be opened for the account fetch.
        activity.restartWifi();
        activity.showViews();
        activity.updateStatusMsg(activity.getString(R.string.cnet_open_mobile), false);
        activity.updateCdCount(0, 0);
        return super.onConfirm();
    }

    @Override
    public boolean onClose() {
        activity.finish();
        return super.onClose();
    }
}
