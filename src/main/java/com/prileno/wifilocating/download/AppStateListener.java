package com.prileno.wifilocating.download;

import com.prileno.wifilocating.model.AppItem;

public abstract interface AppStateListener
{
    public abstract void onAppAdded(AppItem app);

    public abstract void onAppProgress(AppItem app, int value);

    public abstract void onAppPaused(AppItem app);

    public abstract void onAppStopped(AppItem app);

    public abstract void onAppFinished(AppItem app);

    public abstract void onAppDeleted(AppItem app);

    public abstract void onAppStarted(AppItem app);

    public abstract void onAppUpdated(AppItem app);

    public abstract void onAppFailed(AppItem app);

    public abstract void onAppReady(AppItem app);

}
