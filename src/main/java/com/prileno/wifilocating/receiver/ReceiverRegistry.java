package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Receivers a portal-login screen registers for its own lifetime; the screen unregisters them all
 * when it goes.
 */
public final class ReceiverRegistry {

    private static final List<Context> contexts = new ArrayList<Context>();
    private static final List<BroadcastReceiver> receivers = new ArrayList<BroadcastReceiver>();

    public static synchronized void register(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter);
        contexts.add(context);
        receivers.add(receiver);
    }

    public static synchronized void unregister() {
        for (int i = 0; i < receivers.size(); i++) {
            try {
                contexts.get(i).unregisterReceiver(receivers.get(i));
            } catch (IllegalArgumentException e) {
                // already unregistered
            }
        }
        contexts.clear();
        receivers.clear();
    }
}
