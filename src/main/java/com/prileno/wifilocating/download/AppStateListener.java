/*
 * Callback contract for app-level download events on model.DownloadTask entries. It has one method
 * per step: added, progress, started, paused, finished, installed, failed, verify failure,
 * cancelled and removed.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

public abstract interface AppStateListener
{
    public abstract void onAppAdded(DownloadTask app);

    public abstract void onAppProgress(DownloadTask app, int value);

    public abstract void onAppStarted(DownloadTask app);

    public abstract void onAppPaused(DownloadTask app);

    public abstract void onAppFinished(DownloadTask app);

    public abstract void onAppInstalled(DownloadTask app);

    public abstract void onAppFailed(DownloadTask app);

    public abstract void onAppVerifyFailed(DownloadTask app);

    public abstract void onAppCancelled(DownloadTask app);

    public abstract void onAppRemoved(DownloadTask app);

}
