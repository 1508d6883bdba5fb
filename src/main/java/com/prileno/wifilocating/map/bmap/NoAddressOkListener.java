/*
 * The negative button of the no-address dialog ends the address screen with result code 9 and its
 * intent, matching the cancel path so both exits report alike.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.DialogInterface;

/**
 * share ap address fail alert ok listener
 */
final class NoAddressOkListener implements DialogInterface.OnClickListener {
    final ApEventHandler handler;

    NoAddressOkListener(ApEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        this.handler.activity.setResult(9, this.handler.activity.intent);
        this.handler.activity.finish();
    }
}
