/*
 * Handles the prompt to turn on mobile data. Confirming shows the connect dialog with a status
 * text and zeroed counts, then starts opening mobile data for an account. Declining closes the
 * activity.
 */
package com.elbebex.wifilocating.cmcc;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.BaseAction;

final class OpenMobileNetCallback extends BaseAction {
    OpenMobileNetCallback(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPositive() {
        activity.showConnectDialog();
        activity.connectDialog.updateStatusMsg(activity
                .getString(R.string.cmcc_open_mobile_net));
        // Counts show 0 of 0 until a permit response supplies real totals in message 4.
        activity.connectDialog.updateCdCount(0, 0);
        activity.openMobileNetForAccount();
        return super.onPositive();
    }

    @Override
    public final boolean onNegative() {
        activity.finish();
        return super.onNegative();
    }

    private final CMCCAutoConnectActivity activity;
}
