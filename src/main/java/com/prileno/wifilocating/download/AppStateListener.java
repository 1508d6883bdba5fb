package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.DownloadTask;

public abstract interface AppStateListener
{
    public abstract void onAppAdded(DownloadTask app);

    public abstract void onAppProgress(DownloadTask app, int value);

    public abstract void onAppPaused(DownloadTask app);

    public abstract void onAppStopped(DownloadTask app);

    public abstract void onAppFinished(DownloadTask app);

    public abstract void onAppDeleted(DownloadTask app);

    public abstract void onAppStarted(DownloadTask app);

    public abstract void onAppUpdated(DownloadTask app);

    public abstract void onAppFailed(DownloadTask app);

    public abstract void onAppReady(DownloadTask app);

}
