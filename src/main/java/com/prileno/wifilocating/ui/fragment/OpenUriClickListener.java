/*
 * Confirm-button handler for the install-widget dialog. It starts an ACTION_VIEW activity for the
 * parsed URI, then clears the install-widget reminder, as the dialog's cancel paths do.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开Uri
 *
 */
final class OpenUriClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
        owner.owner.startActivity(intent);
        owner.owner.appConfigStore.clearInstallWidgetRemind();
    }

    OpenUriClickListener(WifiListEventHandler outter) {
        owner = outter;
    }

    final WifiListEventHandler owner;
}
