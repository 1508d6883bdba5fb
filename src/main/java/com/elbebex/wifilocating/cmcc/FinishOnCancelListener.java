/*
 * Finishes the connect activity as soon as the dialog it is attached to gets cancelled, by any
 * means.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class FinishOnCancelListener
        implements DialogInterface.OnCancelListener {
    FinishOnCancelListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    private final CMCCAutoConnectActivity activity;
}
