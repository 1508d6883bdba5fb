/*
 * Cancel listener for the not-permit dialog: backing out finishes the activity with no browser
 * opened and no result set.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class NotPermitCancelListener implements DialogInterface.OnCancelListener {

    final CMCCAutoConnectActivity activity;

    NotPermitCancelListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
