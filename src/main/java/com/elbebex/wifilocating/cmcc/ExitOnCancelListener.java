/*
 * Closes the connect activity whenever its dialog is cancelled, for example with the back key or
 * an outside touch.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class ExitOnCancelListener
        implements DialogInterface.OnCancelListener {
    ExitOnCancelListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface dialog) {
        activity.finish();
    }

    private final CMCCAutoConnectActivity activity;
}
