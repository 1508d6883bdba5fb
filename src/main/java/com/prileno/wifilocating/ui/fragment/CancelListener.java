/*
 * Cancel handler for the install-widget dialog. When the dialog is cancelled instead of answered
 * with a button, it clears the install-widget reminder, as both buttons also do.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

/**
 * 对话框被取消之后的Listener;
 *
 */
final class CancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialog) {
        owner.owner.appConfigStore.clearInstallWidgetRemind();
    }

    CancelListener(WifiListEventHandler outer) {
        owner = outer;
    }

    final WifiListEventHandler owner;
}
