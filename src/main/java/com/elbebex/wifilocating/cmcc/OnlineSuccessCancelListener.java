/*
 * Cancel listener for the online-success dialog: finishes the activity without the result code 10
 * that ShareDialogAction sets.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class OnlineSuccessCancelListener implements DialogInterface.OnCancelListener {

    final CMCCAutoConnectActivity activity;

    OnlineSuccessCancelListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

}
