/*
 * Reacts to the outcome of an access point request on the address edit screen. Cancle, and any
 * result other than ApNoAddress, refreshes the submit state. ApNoAddress with params shows a
 * confirm dialog built from the params map, and with no params it ends the screen with result code
 * 9. All three exits from the dialog (cancel, open url and the negative button) end the same
 * activity with code 9.
 */
package com.prileno.wifilocating.map.bmap;

import com.prileno.wifilocating.adwords.ApCallback;
import com.prileno.wifilocating.adwords.ApResult;
import com.prileno.wifilocating.ui.support.AlertDialogBuilder;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

import java.util.HashMap;

/**
 * AP event handler
 */
final class ApEventHandler extends ApCallback {
    final APAddrModActivity activity;

    ApEventHandler(APAddrModActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(ApResult result, HashMap<String, Object> params) {
        // All work is skipped once the activity is destroyed, so no dialog is built for a dead
        // window.
        if (this.activity.destroyed) {
            return;
        }
        switch (result) {
            case Cancle:
                this.activity.updateSubmitState();
                return;
            case ApNoAddress:
                // The dialog text comes from the keys title, msg, stxt and etxt. A missing key
                // becomes the text "null" through String.valueOf.
                if (params != null && !params.isEmpty()) {
                    AlertDialogBuilder bd = new AlertDialogBuilder(this.activity);
                    bd.setTitle(String.valueOf(params.get("title"))).setMessage(String.valueOf(params.get("msg")));
                    bd.setOnCancelListener(new NoAddressCancelListener(this));
                    bd.setPositiveButton(String.valueOf(params.get("stxt")), new OpenUrlClickListener(this, params));
                    bd.setNegativeButton(String.valueOf(params.get("etxt")), new NoAddressOkListener(this));
                    ConfirmDialog sd = bd.create();
                    // Taps outside the dialog are ignored, so it closes only through its buttons
                    // or a cancel, and each of those ends the activity.
                    sd.setCanceledOnTouchOutside(false);
                    sd.show();
                    return;
                }
                this.activity.setResult(9, this.activity.intent);
                this.activity.finish();
                return;
            default:
                this.activity.updateSubmitState();
                return;
        }
    }
}
