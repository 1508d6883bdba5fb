package com.prileno.wifilocating.service.notify;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Screen on and off, registered at run time by the power-saving rules (the system sends these
 * only to receivers registered in code).
 */
final class ScreenStateReceiver extends BroadcastReceiver {
    final NotificationHandler handler;

    ScreenStateReceiver(NotificationHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            handler.onScreenChanged(false);
        } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
            handler.onScreenChanged(true);
        }
    }
}
