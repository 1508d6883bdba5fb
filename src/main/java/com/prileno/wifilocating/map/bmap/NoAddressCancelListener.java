/*
 * When the no-address dialog is cancelled, the address screen ends with result code 9 and its
 * intent. This is the same exit that both dialog buttons take.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.DialogInterface;

/**
 * share ap address fail alert cancel listener
 */
final class NoAddressCancelListener implements DialogInterface.OnCancelListener {
    final ApEventHandler handler;

    NoAddressCancelListener(ApEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onCancel(DialogInterface dlg) {
        this.handler.activity.setResult(9, this.handler.activity.intent);
        this.handler.activity.finish();
    }
}
