package com.qq.ads.appwall;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.qq.e.ads.InstallHelper;

@SuppressLint("NewApi")
public final class DownloadUtils {

	private static int notificationCounter = 0;
	
	
	/**
	 * Synchronized so concurrent callers never get the same id; ids start at 1 and restart when
	 * the process restarts.
	 */
	protected static synchronized int nextNotificationId() {
		return ++notificationCounter;
	}

	/**
	 * The tap intent goes to AdService with durl set to path. A local path opens the installer,
	 * while an http URL restarts the download. Using pkg.hashCode as the request code with
	 * FLAG_UPDATE_CURRENT keeps one pending intent per package, whose extras are replaced by the
	 * latest call.
	 */
	protected static Notification buildNotification(String contextTitle, Context context, String pkg, String path) {
		Notification noti = new Notification(android.R.drawable.stat_sys_download_done, contextTitle, System.currentTimeMillis());
		noti.flags = Notification.FLAG_AUTO_CANCEL;// 设置点击后自动清除Notification
		noti.defaults |= Notification.DEFAULT_SOUND;// 设置默认的声音
		noti.defaults |= Notification.DEFAULT_VIBRATE; // 向通知添加声音、闪灯和振动效果的最简单、最一致的方式是使用当前的用户默认设置，使用defaults属性，可以组合
		Intent i2 = new Intent(); // contentIntent下载已经完毕的图标,
		i2.putExtra("durl", path);
		i2.putExtra("pkgname", pkg);
		i2.setClass(context, AdService.class);
		PendingIntent contentIntent = PendingIntent.getService(context, pkg.hashCode(), i2, PendingIntent.FLAG_UPDATE_CURRENT);
		noti.setLatestEventInfo(context, contextTitle, contextTitle, contentIntent);
		return noti;
	}

	/**
	 * This must stay in step with the destination set in AdService, or detection and the fallback
	 * package lookup will miss the file.
	 */
	protected static String getDownloadPath(String pkg) {

		String path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

		path += "/" + "gdtmdownload" + "/" + pkg + "/" + getApkFileName(pkg);
		return path;
	}

	/**
	 * Returns the parsed archive's versionCode as text, or null when the file is missing or cannot
	 * be parsed.
	 */
	protected static String getArchiveVersion(String pkg, PackageManager pm) {
		PackageInfo apkInfo = pm.getPackageArchiveInfo(getDownloadPath(pkg), PackageManager.GET_ACTIVITIES);
		if (apkInfo != null) {
			return "" + apkInfo.versionCode;
		}
		return null;
	}

	/**
	 * Each call registers a new receiver, which unregisters itself after handling an install of a
	 * package that has a task.
	 */
	protected static void registerPackageReceiver(Context context) {
		PackageAddedReceiver packageReceiver = new PackageAddedReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		context.registerReceiver(packageReceiver, filter);
	}

	protected static void launchApp(String path, Context context) {
		Intent i2 = InstallHelper.getInstallIntent(path);
		if (i2 != null) {
			context.startActivity(i2);
		}
	}
	
	

	/**
	 * The version argument is not consulted; the result is true exactly when PackageManager can
	 * parse the archive, and any exception gives false.
	 */
	protected static boolean isDownloadValid(String pkg, PackageManager pm,
			String version) {
		String path = DownloadUtils.getDownloadPath(pkg);
		try {
			if(pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) != null){
				return true;
			}
		} catch (Exception e ){
		}
		return false;
	}

	/**
	 * A name containing a dot keeps its own file name, so "com.a.b" gives "com.a.b.apk", while
	 * "demo" gives "download.apk".
	 */
	protected static String getApkFileName(String pkg) {

		if (pkg.lastIndexOf(".") != -1) {
			return pkg + ".apk";
		} else {
			return "download" + ".apk";
		}

	}

	/**
	 * Returns the second-to-last path segment; for example, "a/b/c.apk" gives "b". A path with
	 * fewer than two segments gives null.
	 */
	protected static String getPackageNameFromPath(String path) {
		String[] splitted = path.split("/");
		if (splitted != null && splitted.length >= 2) {
			return splitted[splitted.length - 2];
		}
		return null;
	}
}
