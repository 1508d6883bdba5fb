/*
 * Finishes the auto-connect activity whenever the dialog this listener is attached to is
 * cancelled, for example by the back key.
 */
package com.prileno.wifilocating.chinanet;

import android.content.DialogInterface;

final class ChinaNetCancelListener implements DialogInterface.OnCancelListener {

    final ChinaNetAutoConnectActivity activity;

    ChinaNetCancelListener(ChinaNetAutoConnectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
