/*
 * Cancel handler for a connect dialog that clears the handler's queued timeout message before
 * closing the activity, so that timeout never runs afterward.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class CancelTimeoutListener
        implements DialogInterface.OnCancelListener {
    CancelTimeoutListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        // drop the pending connect timeout
        activity.handler.removeMessages(16);
        activity.finish();
    }

    private final CMCCAutoConnectActivity activity;
}
