/*
 * Reacts to wifi and connectivity broadcasts for DownloadManager2. When wifi is lost, it cancels
 * every running wifi-only download. When wifi is connected, it starts the first idle queued task
 * that startTask accepts.
 */
package com.prileno.wifilocating.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.util.WifiUtils;

import java.util.Iterator;

final class NetworkChangeReceiver extends BroadcastReceiver {
    final DownloadManager2 manager;

    NetworkChangeReceiver(DownloadManager2 manager) {
        this.manager = manager;
    }

    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equalsIgnoreCase("android.net.wifi.WIFI_STATE_CHANGED") || action.equalsIgnoreCase("android.net.conn.CONNECTIVITY_CHANGE")) {
            if (!WifiUtils.isWifiConnected()) {
                if (this.manager.threads.size() != 0) {
                    int threadCount = this.manager.threads.size();
                    // Counts down because each removal shifts later indices; this keeps the
                    // indices not yet visited valid.
                    for (int i = threadCount - 1; i >= 0; i--) {
                        DownloadThread thread = this.manager.threads.get(i);
                        DownloadTask task = thread.getTask();
                        if (task.isOnlyWifi()) {
                            task.setDownloading(false);
                            // Pauseable tasks stay in tasks, so the wifi-connected branch restarts
                            // them. Other tasks are removed and must be requested again. Both
                            // paths post onCancelled through cancel().
                            if (task.isPauseable()) {
                                thread.cancel();
                                this.manager.threads.remove(thread);
                            } else {
                                thread.cancel();
                                this.manager.threads.remove(thread);
                                this.manager.tasks.remove(task.getUrl());
                            }
                        }
                    }
                }
            } else if (this.manager.tasks.size() != 0) {
                Iterator<DownloadTask> it = this.manager.tasks.values().iterator();
                while (it.hasNext()) {
                    DownloadTask task = it.next();
                    // A true result ends the scan even when a thread is already running and
                    // nothing new starts.
                    if (!task.isDownloading() && this.manager.startTask(task)) {
                        return;
                    }
                }
            }
        }
    }
}
