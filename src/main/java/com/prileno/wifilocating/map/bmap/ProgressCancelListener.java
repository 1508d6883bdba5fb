/*
 * When the progress dialog is cancelled, this dismisses the activity's progressDialog.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.DialogInterface;

/**
 * progress dialog cancel listener
 */
final class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final APAddrModActivity activity;

    ProgressCancelListener(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dlg) {
        this.activity.progressDialog.dismiss();
    }
}
