/*
 * Starts or restarts the download of one app package through the system DownloadManager, or opens
 * the installer for an APK that is already on disk. Callers send a "pkgname" extra and sometimes a
 * "durl" extra. If durl is not an http(s) URL, it is treated as a local archive and the service
 * only launches the install intent. Otherwise the service looks up the AppItem in
 * AppDownloadHandler's shared task map, enqueues the download, and stores the download id on that
 * task. It registers one DownloadCompletedReceiver, which handles the completion broadcast, and
 * removes that receiver again in onDestroy.
 */
package com.qq.ads.appwall;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;

import com.qq.e.ads.InstallHelper;
import com.qq.e.comm.PingThread;

import java.io.File;

/**
 * 下载服务
 * 
 */
public class AdService extends Service {

	/**
	 * Created lazily in onStart and registered on the application context. Access is guarded by
	 * this service's monitor, so onStart and onDestroy cannot both register or both unregister it.
	 */
	private DownloadCompletedReceiver downloadReceiver;

	/**
	 * Unregisters through the application context because that is where onStart registered the
	 * receiver. Clearing the field lets a later start register a fresh receiver.
	 */
	public void onDestroy() {
		super.onDestroy();
		synchronized (this) {
			if (downloadReceiver != null) {
				getApplicationContext().unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			}
		}
	}

	@Override
	@SuppressLint("NewApi")
	public void onStart(Intent intent, int startId) {
		try {
			String pkg = intent.getStringExtra("pkgname");
			String durl = intent.getStringExtra("durl"); // durl属性，如果以"http://"或"https://"开头，为下载链接；否则是本地文件的URI
			// A missing durl means the start came from AppDownloadHandler, which sends only
			// pkgname. A notification built by DownloadUtils sends durl. That value is a local
			// path after a successful download, which opens the installer, or the http URL after a
			// failure, which re-enqueues the download.
			if (durl != null
					&& (!durl.startsWith("http://") && !durl
							.startsWith("https://"))) { // 如果是本地文件的URI
				Intent appIntent = InstallHelper.getInstallIntent(durl);
				getApplicationContext().startActivity(appIntent);
				return;
			}
			// Packages with no pending task are ignored, so a task must already be in the map.
			AppItem task = AppDownloadHandler.findTaskByPkg(pkg);
			if (task != null) {
				if (durl == null) {
					durl = task.getUrl();
				}
				// Clearing finished keeps allFinished false until this download completes.
				// Clearing failed stops AppDownloadHandler from restarting the same download on
				// another click.
				task.setFinished(false);
				task.setFailed(false);

				String fileName = DownloadUtils.getApkFileName(pkg);

				// mkdir creates only one level, so the gdtmdownload folder must exist before the
				// per-package folder is made.
				String apk_up_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
						+ "/" + "gdtmdownload";
				File apk_up_dirF = new File(apk_up_dir);
				if (apk_up_dirF != null && (!apk_up_dirF.exists())) {
					apk_up_dirF.mkdir();
				}
				File pkgFileF = new File(apk_up_dir + "/" + pkg);
				if (pkgFileF != null && (!pkgFileF.exists())) {
					pkgFileF.mkdir();
				}

				DownloadManager manager = (DownloadManager) getApplicationContext().getSystemService(DOWNLOAD_SERVICE);
				// The destination matches DownloadUtils.getDownloadPath. For example, pkg
				// "com.a.b" goes to Download/gdtmdownload/com.a.b/com.a.b.apk, which is where
				// isDownloadValid looks for it later.
				DownloadManager.Request r = new DownloadManager.Request(Uri.parse(durl)).setAllowedNetworkTypes(
						DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE) // allow both WIFI/3G
						.setAllowedOverRoaming(true).setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
								"/" + "gdtmdownload" + "/" + pkg + "/" + fileName) // download full path of file
						.setTitle(pkg);
				Long id = manager.enqueue(r);
				// DownloadCompletedReceiver maps the broadcast back to this task by this id.
				task.setDownloadId(id);
				// Only one receiver is registered for the whole service lifetime, however many
				// packages are downloading.
				synchronized (this) {
					if (downloadReceiver == null) {
						downloadReceiver = new DownloadCompletedReceiver();
						getApplicationContext().registerReceiver(downloadReceiver,
								new IntentFilter("android.intent.action.DOWNLOAD_COMPLETE"));
					}
				}

				NotificationManager notiManager = (NotificationManager) getApplicationContext().getSystemService(
						Context.NOTIFICATION_SERVICE);

				int nid = task.getNotificationId();
				String dlping = task.getDlPing();
				new PingThread(dlping).start();
				// Removes the task's previous notification, such as a failure or install prompt,
				// and assigns a fresh id. The completion notification then uses the new id.
				notiManager.cancel(nid);
				nid = DownloadUtils.nextNotificationId();
				task.setNotificationId(nid);

			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Returns null because the service is only started, never bound.
	 */
	public IBinder onBind(Intent arg0) {
		return null;
	}

}
