/*
 * Handles "download_sys" messages from the app wall page and owns the static task map shared by
 * AdService, DownloadCompletedReceiver and PackageAddedReceiver. Unless detection is skipped,
 * handle first checks whether a parseable APK for the package already sits at the download path.
 * If one does, it prompts installation. If the file there cannot be parsed, it deletes it.
 * Otherwise it creates a task from the message URI and starts AdService on API 9 and up. On older
 * systems it opens the download URL in another app. A click for an unfinished download restarts it
 * only if it has failed.
 */
package com.qq.ads.appwall;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;

import com.qq.e.ads.InstallHelper;
import com.qq.e.appwall.util.DeviceInfo;
import com.qq.e.comm.MessageHandler;
import com.qq.e.comm.PingThread;
import com.qq.e.comm.WebController;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AppDownloadHandler implements MessageHandler {

	/**
	 * Scans every task linearly and compares by long value, because the stored and the looked-up
	 * Long objects are distinct instances. Returns null when no task carries this id.
	 */
	public static AppItem findTaskByDownloadId(Long id) {
		for (AppItem task : pendingTasks.values()) {
			if (task.getDownloadId() != null && task.getDownloadId().longValue() == id.longValue()) {
				return task;
			}
		}
		return null;
	}

	/**
	 * Only the exact string "1" turns detection off; null, empty or any other value keeps it on.
	 */
	public AppDownloadHandler(String noDetectDownload) {
		if (noDetectDownload != null && "1".equals(noDetectDownload)) {
			skipDetection = true;
		}
	}

	private boolean skipDetection;

	/**
	 * Keyed by package name with spaces removed. Tasks are added in handle and are not removed by
	 * any method shown.
	 */
	private static Map<String, AppItem> pendingTasks = Collections.synchronizedMap(new HashMap<String, AppItem>());

	public static AppItem findTaskByPkg(String pkg) {
		return pendingTasks.get(pkg);
	}

	/**
	 * Returns true for an empty map. DownloadCompletedReceiver relies on this result to decide
	 * when to stop AdService.
	 */
	public static boolean allFinished() {
		for (AppItem task : pendingTasks.values()) {
			if (task.isFinished() == false) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The package must already be in the map; otherwise get returns null and the call throws.
	 */
	public static void markFinished(String pkg) {
		pendingTasks.get(pkg).setFinished(true);
	}

	/**
	 * Set from the WebView on every handle call, so startDownloadService works only after handle
	 * has run.
	 */
	private Context context;

	@SuppressLint("NewApi")
	private void startDownloadService(String pkg) {
		try {
			Intent serviceIntent = new Intent();
			serviceIntent.putExtra("pkgname", pkg);
			serviceIntent.setClass(context, AdService.class);
			context.startService(serviceIntent);
		} catch (Exception e) {
			Log.e("AppDownloadHandler", "start download service failed", e);
		}
	}

	@Override
	public final void handle(Uri uri, WebController appwall, WebView wv) {
		context = wv.getContext();
		String url = uri.getQueryParameter("url");
		String pkg = uri.getQueryParameter("pkgname");
		if (pkg == null || pkg.equals("")) {
			return;
		} else {
			// Removes spaces so the key matches the name that the AppItem constructor stores.
			pkg = pkg.replace(" ", "");
		}
		if (!skipDetection) {
			// Detection passes a null version, so any parseable archive at the path counts as
			// ready, whatever its version.
			if (DownloadUtils.isDownloadValid(pkg, context.getPackageManager(), null)) {
				GdtAppwall.onApkReady(pkg);
				try {
					DownloadUtils.registerPackageReceiver(context);
					String TODOtitle = "点击安装";

					DownloadUtils
							.buildNotification(TODOtitle, context, pkg, DownloadUtils.getDownloadPath(pkg));
					Intent launchIntent = InstallHelper.getInstallIntent(DownloadUtils.getDownloadPath(pkg));
					context.startActivity(launchIntent);
				} catch (Exception e) {
				}
				return;
			}
			try {
				String path = DownloadUtils.getDownloadPath(pkg);
				File file = new File(path);
				// A file that exists but cannot be parsed, such as a partial download, is reported
				// and deleted so the new download starts clean.
				if (file != null && file.exists()
						&& context.getPackageManager().getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES) == null) {
					GdtAppwall.onInvalidArchive(pkg);
					file.delete();
				}
			} catch (Exception e) {
			}
		}
		AppItem currentTask = pendingTasks.get(pkg);
		// An unfinished task is either still running, so a duplicate click is ignored, or marked
		// failed by the receiver, so it is restarted. A finished task falls to the else branch and
		// is downloaded again.
		boolean isDownloading = currentTask != null && !currentTask.isFinished();
		if (isDownloading) {
			if (pendingTasks.get(pkg).isFailed()) {
				startDownloadService(pkg);
			}
		} else {
			// An existing finished task keeps its original URL and ping addresses; the new URI's
			// parameters are not applied.
			if (!pendingTasks.containsKey(pkg)) {
				pendingTasks.put(pkg, new AppItem(this, uri));
			}
			// DownloadManager exists only from API level 9, so older systems hand the URL to a
			// viewer app instead.
			if (DeviceInfo.sdkVersion >= 9) {
				startDownloadService(pkg);
			} else { // 用能处理该链接的应用打开下载地址
				Intent tryAppIntent = new Intent();
				tryAppIntent.setAction("android.intent.action.VIEW");
				Uri uri2 = Uri.parse(url);
				tryAppIntent.setData(uri2);
				tryAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(tryAppIntent, PackageManager.MATCH_DEFAULT_ONLY);

				if (resolveInfo != null && resolveInfo.activityInfo != null) {
					// The start ping fires only when some activity can open the URL.
					PingThread dlTask = new PingThread(uri.getQueryParameter("dlping"));
					dlTask.start();
					String className = resolveInfo.activityInfo.name;
					// When the system resolves to its chooser rather than one app, the intent is
					// started unchanged so the user can pick. Otherwise it is pinned to the
					// resolved component.
					if (className == null || className.equals("com.android.internal.app.ResolverActivity")) {
						context.startActivity(tryAppIntent);
						return;
					}
					tryAppIntent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));
					tryAppIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(tryAppIntent);
				}
			}
		}
	}
}
