/*
 * Finishes the connect activity on any button press of its dialog, ignoring which button was
 * pressed.
 */
package com.elbebex.wifilocating.cmcc;

import android.content.DialogInterface;

final class FinishOnClickListener
        implements DialogInterface.OnClickListener {
    FinishOnClickListener(CMCCAutoConnectActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }

    private final CMCCAutoConnectActivity activity;
}
