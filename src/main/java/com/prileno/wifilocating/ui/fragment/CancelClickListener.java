/*
 * Negative-button handler for the install-widget dialog built by WifiListEventHandler. Pressing it
 * clears the install-widget reminder in the fragment's appConfigStore, the same result as
 * cancelling the dialog.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.DialogInterface;

/**
 * 对话框中点击取消按钮之后的Listener;
 *
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.owner.appConfigStore.clearInstallWidgetRemind();
    }

    CancelClickListener(WifiListEventHandler outter) {
        owner = outter;
    }

    final WifiListEventHandler owner;
}
