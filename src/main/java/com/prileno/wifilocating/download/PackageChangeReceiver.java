/*
 * Handles package broadcasts for AdPackageRegistry using model.DownloadTask entries. Every
 * broadcast refreshes the cached list of installed packages. When an added or replaced package
 * matches a completed download, that download is reported installed. Its listeners, notification
 * id, downloaded file and database row are then removed, and an install event is logged.
 */
package com.prileno.wifilocating.download;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.model.DownloadTask;
import com.prileno.wifilocating.util.AppConfig;

import java.io.File;
import java.util.Iterator;

final class PackageChangeReceiver extends BroadcastReceiver {
    final AdPackageRegistry manager;

    PackageChangeReceiver(AdPackageRegistry manager) {
        this.manager = manager;
    }

    public final void onReceive(Context context, Intent intent) {
        // The refresh happens for any action, before the action is checked.
        if (this.manager.installedPackages != null)
            this.manager.installedPackages.clear();
        this.manager.installedPackages = this.manager.packageManager.getInstalledPackages(0);
        String action = intent.getAction();
        if (("android.intent.action.PACKAGE_ADDED".equals(action)) || ("android.intent.action.PACKAGE_REPLACED".equals(action))) {
            // The package name comes from the broadcast's package: data URI.
            String packageName = intent.getData().getSchemeSpecificPart();
            Iterator iterator = this.manager.completedTasks.iterator();
            DownloadTask app;
            // Only the first completed task with that package name is handled. When none matches,
            // the method returns with no change beyond the refresh.
            do {
                if (!iterator.hasNext())
                    return;
                app = (DownloadTask) iterator.next();
            } while (!packageName.equals(app.getPackageName()));
            this.manager.downloadQueue.notifyInstalled(app);
            this.manager.downloadQueue.removeListeners(app.getAppId());
            this.manager.completedTasks.remove(app);
            ((NotificationManager) this.manager.context.getSystemService("notification")).cancel(this.manager.getNotificationId(app.getAppId()));
            this.manager.releaseNotificationId(app.getAppId());
            File file = new File(app.getFilePath());
            if (file.exists())
                file.delete();
            this.manager.database.deleteAppByHid(app.getAppId());
            // Builds the JSON by string concatenation: id 12 and package a.b give
            // {"apphid":"12","pn":"a.b"}.
            String json = "{\"apphid\":\"" + app.getAppId() + "\",\"pn\":\"" + app.getPackageName() + "\"}";
            this.manager.statsLogger.report(AppConfig.storeName, "i", "store", json);
        }
    }
}
