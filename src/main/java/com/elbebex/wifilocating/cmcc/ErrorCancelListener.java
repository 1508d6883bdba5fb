/*
 * Cancel listener for the activity's error dialog: backing out finishes the activity without
 * setting a result.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class ErrorCancelListener implements DialogInterface.OnCancelListener {

    final CMCCAutoConnectActivity activity;

    ErrorCancelListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
