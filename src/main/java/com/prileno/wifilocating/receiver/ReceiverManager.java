package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.prileno.wifilocating.application.GlobalApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Tells callbacks about installs and removals of the packages they watch. The package receiver is
 * registered with the first listener and unregistered when the last one goes.
 */
final class ReceiverManager {

    private static ReceiverManager instance;

    private final List<Entry> entries = new ArrayList<Entry>();
    private BroadcastReceiver receiver;

    private static final class Entry {
        final String packageName;
        final InstallEventCallback callback;
        /** Removed after the first event for its package. */
        final boolean once;

        Entry(String packageName, InstallEventCallback callback, boolean once) {
            this.packageName = packageName;
            this.callback = callback;
            this.once = once;
        }
    }

    static synchronized ReceiverManager getInstance() {
        if (instance == null) {
            instance = new ReceiverManager();
        }
        return instance;
    }

    final void addListener(String packageName, InstallEventCallback callback) {
        addListener(packageName, callback, false);
    }

    /** once: the callback is dropped after the first event of the package. */
    final synchronized void addListener(String packageName, InstallEventCallback callback, boolean once) {
        entries.add(new Entry(packageName, callback, once));
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    dispatch(intent);
                }
            };
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addDataScheme("package");
            GlobalApplication.getInstance().registerReceiver(receiver, filter);
        }
    }

    final synchronized void removeListener(InstallEventCallback callback) {
        for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
            if (it.next().callback == callback) {
                it.remove();
            }
        }
        releaseIfIdle();
    }

    private void releaseIfIdle() {
        if (entries.isEmpty() && receiver != null) {
            GlobalApplication.getInstance().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void dispatch(Intent intent) {
        if (intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
        boolean added = Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction());
        // A removal that is part of an update is followed by an added event, which reports it.
        if (!added && replacing) {
            return;
        }
        List<Entry> matched = new ArrayList<Entry>();
        synchronized (this) {
            for (Iterator<Entry> it = entries.iterator(); it.hasNext();) {
                Entry entry = it.next();
                if (entry.packageName.equals(packageName)) {
                    matched.add(entry);
                    if (entry.once) {
                        it.remove();
                    }
                }
            }
            releaseIfIdle();
        }
        for (Entry entry : matched) {
            if (added) {
                entry.callback.onInstallEvent(packageName, replacing);
            } else {
                entry.callback.onUninstalled(packageName);
            }
        }
    }
}
