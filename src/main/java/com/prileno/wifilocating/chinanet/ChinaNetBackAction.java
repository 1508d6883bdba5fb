package com.prileno.wifilocating.chinanet;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.BaseAction;

/**
 * Back-dialog action. Confirming returns the screen to its initial state; closing leaves the
 * screen.
 */
final class ChinaNetBackAction extends BaseAction {

    final ChinaNetAutoConnectActivity activity;

    ChinaNetBackAction(ChinaNetAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onConfirm() {
        // Pending state is cleared before the views are shown again, so the restored screen starts
        // from zero.
        ChinaNetAutoConnectActivity.resetPendingState(activity);
        activity.showViews();
        ChinaNetAutoConnectActivity.updateStatusMsg(activity, activity.getString(R.string.cnet_open_mobile), false);
        // Resets the displayed account counts to 0/0.
        ChinaNetAutoConnectActivity.updateCdCount(activity, 0, 0);
        return super.onConfirm();
    }

    @Override
    public boolean onClose() {
        activity.finish();
        return super.onClose();
    }
}
