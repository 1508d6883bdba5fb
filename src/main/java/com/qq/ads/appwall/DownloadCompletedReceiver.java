/*
 * Handles the system's download-complete broadcast for downloads enqueued by AdService. It maps
 * the download id to a task and processes each task only once. It then reads the status from
 * DownloadManager. On success it resolves the package, marks the task finished, opens the
 * installer, sends the success ping and posts an install notification. It stops AdService once
 * every task has finished. A failed status, or a success whose package matches no task, goes
 * through handleFailure.
 */
package com.qq.ads.appwall;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.qq.e.ads.InstallHelper;
import com.qq.e.appwall.util.Logger;
import com.qq.e.comm.PingThread;

/**
 * 下载监听接受器
 * 
 */
public class DownloadCompletedReceiver extends BroadcastReceiver {

	/**
	 * Posting under the task's notification id replaces any earlier notification for the same
	 * task. Tapping it sends path to AdService.
	 */
	private static void showNotification(Context context, String title, String path, AppItem task) {
		Notification noti = DownloadUtils.buildNotification(title, context, task.getPkgName(), path);
		Logger.debug("in notify:", path);
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		notiManager.notify(task.getNotificationId(), noti);
	}

	/**
	 * Marking the task failed lets the next page click restart it. The notification carries the
	 * http URL rather than a local path, so tapping it re-enqueues the download through AdService.
	 */
	private void handleFailure(AppItem task, Context context) {
		String pkg = task.getPkgName();
		GdtAppwall.onDownloadFailed(pkg);
		String dlErrPing = task.getDlErrPing();
		task.setFailed(true);
		Logger.debug("error", "fail to download:" + dlErrPing);
		new PingThread(dlErrPing).start();
		showNotification(context, "下载失败", task.getUrl(), task);	
	}

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			synchronized (this) {
				// Defaults to 0 when the extra is missing. Such a broadcast, or one for a download
				// not enqueued here, finds no task, and the call on the null task ends in the
				// outer catch.
				Long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
				Logger.debug("download_complete id", "" + downloadId);
				Logger.debug("packagename:", intent.getPackage());
				DownloadManager.Query query = new DownloadManager.Query();

				query.setFilterById(downloadId);
				DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				Cursor cursor;
				cursor = manager.query(query);
				try {
				AppItem task = AppDownloadHandler.findTaskByDownloadId(downloadId);
				if (!task.isHandled()) {
					// Set before the cursor is read, so a second broadcast is ignored even if this
					// one finds an empty cursor.
					task.markHandled(true);
					if (cursor.moveToFirst()) {
						String title = cursor.getString(cursor.getColumnIndex("uri"));
						int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);

						int status = cursor.getInt(columnIndex);
						if (status == DownloadManager.STATUS_SUCCESSFUL) {
							boolean downloadError = false;
							// local_uri holds the downloaded file's URI as a string, which is
							// passed on as the install path.
							String path = cursor.getString(cursor.getColumnIndex("local_uri"));

							boolean shouldLaunch = true;

							Intent i2 = InstallHelper.getInstallIntent(path);
							if (i2 == null) {
								shouldLaunch = false;
							}

							String pkgName = InstallHelper.getArchivePackageName(context, path);
							if (pkgName == null) {
								downloadError = true;
							}
							// If the archive cannot be parsed for a package name, the name falls
							// back to the parent folder of the path. For example,
							// .../gdtmdownload/com.a.b/com.a.b.apk yields com.a.b, which matches
							// the folder AdService wrote into.
							AppItem task2 = AppDownloadHandler.findTaskByPkg(pkgName);
							if (task2 == null) {
								if (pkgName == null || pkgName.equals("")) {
									pkgName = DownloadUtils.getPackageNameFromPath(path);
								}
								task2 = AppDownloadHandler.findTaskByPkg(pkgName);
							}

							GdtAppwall.onApkReady(pkgName);

							if (task2 != null) { 
								AppDownloadHandler.markFinished(pkgName);
								Logger.debug("downloadsuccess:", title);
								
								if (shouldLaunch) {
									DownloadUtils.launchApp(path, context);
								}
								
								String dlEdPing = task2.getDledPing();
								if (dlEdPing != null && !"".equals(dlEdPing)) {
									new PingThread(dlEdPing).start();
								}
								showNotification(context, "点击安装", path, task2);
								// Stopping the service runs AdService.onDestroy, which unregisters
								// this receiver.
								if (AppDownloadHandler.allFinished()) {
									Logger.info("stop service");
									context.stopService(new Intent(context, AdService.class));
								}
							} else {
								// Reports failure against the task found by download id, since no
								// task matched the package.
								handleFailure(task, context);
							}
						} else {
							handleFailure(AppDownloadHandler.findTaskByDownloadId(downloadId), context);
						}
					}
				}
				} finally {
					cursor.close();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
