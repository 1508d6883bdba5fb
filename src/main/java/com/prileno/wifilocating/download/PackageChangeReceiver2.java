/*
 * Receives package broadcasts for DownloadManagerService and works directly on its fields. Every
 * broadcast refreshes the installed package list. An added or replaced package that matches a
 * completed download has its task cleaned up: listeners are told, the notification and request
 * code are removed, the file and database row are deleted, and a statistics event is reported.
 */
package com.prileno.wifilocating.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.model.DownloadTask;

import java.io.File;
import java.util.Iterator;

final class PackageChangeReceiver2 extends BroadcastReceiver {

     final DownloadManagerService service;

     PackageChangeReceiver2(DownloadManagerService service) {
        this.service = service;
    }

     @Override
     public final void onReceive(Context context, Intent intent) {
        if(this.service.installedPackages != null) {
            this.service.installedPackages.clear();
        }

        // The list is refreshed for every action, not only for the two handled below.
        this.service.installedPackages = this.service.packageManager.getInstalledPackages(0);
        String action = intent.getAction();
        if("android.intent.action.PACKAGE_ADDED".equals(action) || "android.intent.action.PACKAGE_REPLACED".equals(action)) {
            // The package name is the scheme-specific part of the data URI, which is the part
            // after "package:".
            String packageName = intent.getData().getSchemeSpecificPart();
            Iterator iterator = this.service.completedTasks.iterator();

            // only the first task of the installed package is handled
            DownloadTask task;
            // Scans for the first completed task whose package name matches. If there is none, the
            // method returns and nothing else changes.
            do {
                if(!iterator.hasNext()) {
                    return;
                }

                task = (DownloadTask) iterator.next();
            } while(!packageName.equals(task.getPackageName()));

            // The install-started callbacks are posted before the listeners are cleared, and each
            // posted Runnable already holds its listener, so clearing the list does not stop them.
            this.service.downloadQueue.notifyInstallStarted(task);
            this.service.downloadQueue.clearListeners(task.getAppId());
            this.service.completedTasks.remove(task);
            ((NotificationManager)this.service.context.getSystemService("notification")).cancel(DownloadManagerService.getRequestCode(this.service, task.getAppId()));
            DownloadManagerService.removeRequestCode(this.service, task.getAppId());
            File file = new File(task.getFilePath());
            if(file.exists()) {
                file.delete();
            }

            this.service.database.deleteHonlyAppByHid(task.getAppId());
            // Builds a JSON object such as {"apphid":"<id>","pn":"<package>"} for the "store-02"
            // event.
            StringBuilder json = new StringBuilder();
            json.append("{\"apphid\":\"");
            json.append(task.getAppId());
            json.append("\",\"pn\":\"");
            json.append(task.getPackageName());
            json.append("\"}");
            this.service.statsLogger.report("store-02", "i", "store", json.toString());
        }

    }
}
