package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.application.GlobalApplication;

/**
 * For testers: on its broadcast it shows the client's version, channel and ids in a dialog.
 */
public final class QaReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        GlobalApplication app = GlobalApplication.getInstance();
        AppPreferences prefs = app.getAppPreferences();
        String message = "version: " + app.getVersionName() + " (" + app.getVersionCode() + ")"
                + "\nchannel: " + app.getChannelId()
                + "\ndhid: " + prefs.getDhid()
                + "\nuhid: " + prefs.getUhid();
        new Handler(Looper.getMainLooper()).post(new ClientInfoDialogTask(this, context.getApplicationContext(), message));
    }
}
