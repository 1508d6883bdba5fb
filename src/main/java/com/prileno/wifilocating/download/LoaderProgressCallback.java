/*
 * Receives byte counts from a DownloadWorkerThread's FileDownloader and drives the end of the
 * download. Below the total it updates the notification and dispatches progress; at or above the
 * total, unless the loader was cancelled, it verifies the file, by MD5 against the task's value
 * or, when there is none, by reading the package name from the archive. Depending on the result it
 * finishes the download, reports a verification failure, or does nothing when a cancel came during
 * the check.
 */
package com.prileno.wifilocating.download;

import com.prileno.wifilocating.util.ApStateFactory;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

final class LoaderProgressCallback implements DownloadProgressCallback {
    final DownloadWorkerThread download;

    @Override
    public final void onProgress(int size) {
        this.download.task.setDownloadedSize(size);
        // Example: with a total of 1000, size 400 shows 400 of 1000 in the notification, while
        // size 1000 reaches the completion branch.
        if (size < this.download.loader.getTotalSize()) {
            if (this.download.task.isDownloading()) {
                this.download.notificationBuilder.setOngoing(true);
                this.download.notificationBuilder.setProgress(this.download.loader.getTotalSize(), size, false);
                this.download.notificationManager.notify(this.download.notificationId, this.download.notificationBuilder.build());
                this.download.dispatcher.notifyProgress(this.download.task, size);
            }
        } else if (!this.download.loader.isCancelled()) {
            this.download.dispatcher.notifyProgress(this.download.task, size);
            boolean packLegal = false;
            final String serverTag = this.download.task.getMd5();
            // A null or empty md5 falls back to parsing the archive; any parseable APK then counts
            // as valid.
            if (serverTag != null && !serverTag.equals("")) {
                final String fileTag = ApStateFactory.computeFileMd5(this.download.loader.getFile());
                // Compared ignoring case, so hex digests in either letter case match.
                if (fileTag.equalsIgnoreCase(serverTag)) {
                    packLegal = true;
                }
            } else {
                String path = this.download.task.getFilePath();
                if (path != null) {
                    PackageInfo packageInfo = this.download.context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
                    if (packageInfo != null) {
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        if (appInfo != null) {
                            String truthPackageName = appInfo.packageName;
                            // The package name read from the archive replaces the stored one in
                            // the task and in the database.
                            if (!this.download.task.getPackageName().equals(truthPackageName)) {
                                this.download.task.setPackageName(truthPackageName);
                                this.download.database.updateAppPackageName(this.download.task.getId(), truthPackageName);
                            }
                            packLegal = true;
                        }
                    }
                }
            }
            if (this.download.loader.isCancelled()) {
                // paused or cancelled while the file was checked: the task is not finished
            } else if (packLegal) {
                this.download.onDownloadComplete();
                AdPackageRegistry.onWorkerCompleted(this.download.manager, this.download);
            } else {
                // Downloading is cleared before onVerifyFailed so listeners already see the task
                // as stopped.
                this.download.task.setDownloading(false);
                this.download.onVerifyFailed();
                AdPackageRegistry.onWorkerVerifyFailed(this.download.manager, this.download);
            }
            // Reached on every end path, including the cancelled one.
            this.download.manager.onWorkerFinished();
        }
    }

    LoaderProgressCallback(DownloadWorkerThread thread) {
        download = thread;
    }
}
