/*
 * Positive button of the no-address dialog. It opens the url param in an in-app browser screen,
 * then ends the address screen with result code 9.
 */
package com.prileno.wifilocating.map.bmap;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.android.browser.CustomActivity;
import com.prileno.wifilocating.browser.BrowserActivity;

import java.util.HashMap;

/**
 * opens the url from the event params, then finishes.
 */
final class OpenUrlClickListener implements DialogInterface.OnClickListener {
    final ApEventHandler handler;
    final HashMap params;

    OpenUrlClickListener(ApEventHandler handler, HashMap params) {
        this.handler = handler;
        this.params = params;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {
        try {
            Intent intent;
            // ICE_CREAM_SANDWICH and newer use CustomActivity, while older releases use
            // BrowserActivity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(this.handler.activity, CustomActivity.class);
            } else {
                intent = new Intent(this.handler.activity, BrowserActivity.class);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.intent.action.VIEW");
            // A missing url key turns into the text "null" as the uri.
            intent.setData(Uri.parse(String.valueOf(this.params.get("url"))));
            this.handler.activity.startActivity(intent);
        } catch (Exception e) {
        }

        // This runs after the try, so the screen closes even if the browser could not be started.
        this.handler.activity.setResult(9, this.handler.activity.intent);
        this.handler.activity.finish();
    }
}
