package com.prileno.wifilocating.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.prileno.wifilocating.receiver.UsbInstallMonitor;

/**
 * Started by the alarm UsbInstallMonitor sets for the start of its watch window: starts the
 * watching and stops again.
 */
public class StartMonitorService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        UsbInstallMonitor.getInstance().startIfInWindow();
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
