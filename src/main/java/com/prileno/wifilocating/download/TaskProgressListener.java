/*
 * Turns the downloader's periodic byte counts into notification updates. Once the download is
 * done, it verifies the file and passes the outcome to DownloadManagerService. It reads and writes
 * DownloadWorker's package-visible fields directly. It runs on the worker thread, inside
 * FileDownloader's monitor loop.
 */
package com.prileno.wifilocating.download;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.prileno.wifilocating.util.ApStateFactory;

final class TaskProgressListener implements DownloadProgressCallback {

    final DownloadWorker task;

    TaskProgressListener(DownloadWorker task) {
        this.task = task;
    }

    @Override
    public final void onProgress(int size) {

        this.task.info.setDownloadedSize(size);
        if (size < this.task.downloader.getTotalSize()) {
            if (this.task.info.isNotificationEnabled()) {
                this.task.notificationBuilder.setOngoing(true);
                this.task.notificationBuilder.setProgress(
                        this.task.downloader.getTotalSize(), size, false);
                this.task.notificationManager.notify(this.task.notificationId,
                        this.task.notificationBuilder.build());
                this.task.callback.notifyProgress(this.task.info, size);
            }
        } else if (!this.task.downloader.hasUnfinished()) {
            this.task.callback.notifyProgress(this.task.info, size);
            boolean isPkgValid = false;

            String md5 = this.task.info.getMd5();

            // Without an MD5 from the server, the file counts as valid when it parses as an APK
            // archive.
            if (md5 == null || md5.equals("")) {
                // without a server md5, the file counts as valid if it parses as an apk
                String filePath = this.task.info.getFilePath();
                PackageInfo pi = null;
                // getPackageArchiveInfo returns null when the file cannot be parsed as a package,
                // which leaves isPkgValid false.
                if (filePath != null
                        && (pi = task.context.getPackageManager()
                        .getPackageArchiveInfo(filePath,
                                PackageManager.GET_ACTIVITIES)) != null) {
                    ApplicationInfo appInfo = pi.applicationInfo;

                    if (appInfo != null) {
                        String packageName = appInfo.packageName;
                        // The package name read from the archive replaces the stored one when they
                        // differ, and the change is persisted.
                        if (!this.task.info.getPackageName().equals(
                                packageName)) {
                            this.task.info
                                    .setPackageName(packageName);
                            this.task.db.updateHonlyAppPackageName(
                                    this.task.info.getId(),
                                    packageName);
                        }
                        isPkgValid = true;
                    }
                }

                if (isPkgValid) {
                    this.task.onComplete();
                    DownloadManagerService.onWorkerCompleted(this.task.manager, this.task);
                } else {
                    this.task.info.setDownloading(false);
                    this.task.onVerifyFailed();
                    DownloadManagerService.onWorkerVerifyFailed(this.task.manager, this.task);
                }

            } else {
                // With a server MD5, the file's digest is compared ignoring case, so uppercase and
                // lowercase hex both match.
                String fileMd5 = ApStateFactory
                        .computeFileMd5(this.task.downloader
                                .getFile());
                if (fileMd5.equalsIgnoreCase(md5)) {
                    this.task.onComplete();
                    DownloadManagerService.onWorkerCompleted(this.task.manager, this.task);
                } else {
                    this.task.info.setDownloading(false);
                    this.task.onVerifyFailed();
                    DownloadManagerService.onWorkerVerifyFailed(this.task.manager, this.task);
                }
            }
            // After either outcome, the manager starts the next queued task.
            DownloadManagerService.startNextQueued(this.task.manager);
        }
    }
}
