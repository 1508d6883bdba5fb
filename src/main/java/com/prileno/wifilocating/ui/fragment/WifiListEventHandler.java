/*
 * Receives Wi-Fi events for the list fragment and routes each one to the right thread or screen.
 * Access-point changes go to bizHandler as ApPostRunnable, which later posts UI work to
 * messageHandler. A needed Wi-Fi check shows either the redirect dialog or the portal dialog.
 * Handled message codes open the backup-list activity or the install-widget dialog.
 */
package com.prileno.wifilocating.ui.fragment;

import android.content.Intent;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.Message;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.GetBackUpListActivity;
import com.prileno.wifilocating.ui.activity.support.AccessPoint;

/**
 * 事件监听器
 */
final class WifiListEventHandler extends com.prileno.wifilocating.service.wifi.WifiEventHandler {
    WifiListEventHandler(WifiListFragment fragment, Looper looper) {
        super(looper);
        owner = fragment;
    }

    @Override
    public final void onAccessPointChanged(AccessPoint accessPoint) {
        // The connectivity check runs on bizHandler, not on this handler's looper.
        owner.bizHandler.post(new ApPostRunnable(this, accessPoint));
    }

    @Override
    public final void onConnectionStateChanged(final String ssid, final NetworkInfo.DetailedState state) {
        // Only the SSID is passed on; the detailed state is not used here.
        WifiListFragment.recordDisconnectSsid(owner, ssid);
    }

    @Override
    public final void onWifiCheckNeeded() {
        // The redirect dialog is posted directly, while the portal dialog goes through
        // ListHandler.showDialog and its duplicate guard.
        if (com.prileno.wifilocating.adwords.ApJsConfig.isShanghaiNetwork()) {
            owner.messageHandler.post(new ShowDialogRunnable(this));
        } else {
            owner.messageHandler.showDialog(WifiListFragment.DIALOG_PORTAL);
        }
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            // Message codes other than 105 and 107 are ignored.
            case 105:
                Intent router = new Intent(owner.getActivity(), GetBackUpListActivity.class);
                owner.startActivity(router);
                break;
            case 107:
                // All three outcomes of this dialog (confirm, cancel button and cancel) clear the
                // install-widget reminder.
                new com.prileno.wifilocating.ui.support.AlertDialogBuilder(owner.getActivity())
                        .setTitle(R.string.act_wifilist_dlg_install_widget_title)
                        .setMessage(R.string.act_wifilist_dlg_install_widget_msg).setPositiveButton(R.string.btn_confirm, new OpenUriClickListener(this))
                        .setOnCancelListener(new CancelListener(this)).setNegativeButton(R.string.btn_cancel, new CancelClickListener(this)).create().show();
                break;
        }
    }

    final WifiListFragment owner;
}
