/*
 * Reacts to package-install broadcasts by reporting the installed package, clearing its download
 * notification and unregistering itself. If the installed package has no task, the lookup returns
 * null and the exception path returns before unregistering, so the receiver keeps listening.
 */
package com.qq.ads.appwall;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.e.appwall.util.Logger;

/**
 * 监听应用安装广播
 * 
 */
public class PackageAddedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.debug("receive broadcast:", intent.getAction());
		try {
			if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
				// For a package URI the scheme-specific part is the bare package name, which is
				// the key used in AppDownloadHandler's task map.
				String schem = intent.getData().getSchemeSpecificPart();
				Logger.debug("receive scheme:", schem);
				GdtAppwall.onAppInstalled(schem);
				AppItem task = AppDownloadHandler.findTaskByPkg(schem);
				NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
				notiManager.cancel(task.getNotificationId());
				context.unregisterReceiver(this);
			}
		} catch (Exception e) {
			return;
		}
	}
}
