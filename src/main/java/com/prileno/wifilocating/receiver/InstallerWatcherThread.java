/*
 * Background polling thread that runs once a second while USB stays connected and no stop has been
 * requested. Each time it reads the top activity of the frontmost task. When that activity is the
 * system package installer's install-progress screen, it stores the current time in the monitor's
 * lastInstallerTime, which InstallEventListener uses to ignore installs driven by that screen.
 */
package com.prileno.wifilocating.receiver;

import android.app.ActivityManager;
import android.content.ComponentName;

import java.util.List;

//说明：该线程轮询应用安装软件的activity（当activity是安装软件时，记录下时间）
final class InstallerWatcherThread extends Thread {
    /**
     * Written by other threads and read in the loop; volatile so the loop sees each write.
     */
    volatile boolean stopRequested = false;
    /**
     * Source of the usbConnected flag, the ActivityManager and the timestamp field this thread
     * writes.
     */
    final UsbInstallMonitor monitor;

    InstallerWatcherThread(UsbInstallMonitor monitor) {
        super();
        this.monitor = monitor;
    }

    final void requestStop() {
        stopRequested = true;
    }

    @Override
    public final void run() {
        // The loop ends when usbConnected turns false or requestStop is called. Both flags are
        // volatile, so writes from other threads are seen here.
        while (monitor.usbConnected && !stopRequested) {
            // Asks for only the frontmost task. An empty list gives null names, which never match
            // the installer strings.
            List<ActivityManager.RunningTaskInfo> tasks = monitor.activityManager.getRunningTasks(1);
            ComponentName componentName = tasks.isEmpty() ? null : tasks.get(0).topActivity;
            String pname = componentName == null ? null : componentName.getPackageName();
            String cname = componentName == null ? null : componentName.getClassName();

            //保存Installer显示前端时间
            if ("com.android.packageinstaller".equals(pname)
                    && "com.android.packageinstaller.InstallAppProgress".equals(cname)
                    ) {
                monitor.lastInstallerTime = System.currentTimeMillis();
            }
            // An interrupt from restartWatcher cuts the sleep short. The loop condition then sees
            // stopRequested and exits.
            try {
                sleep(1000);
            } catch (InterruptedException e) {

            }
        }
    }

}
