/*
 * Offers an app upgrade described by the UpdateInfo in the "lvi" extra. onCreate checks whether
 * the APK already at the upgrade path matches one of the listed MD5 sums. It then shows a confirm
 * dialog with the what's-new HTML and hands the choice to UpgradeDialogListener.
 * startUpgradeDownload either reports the existing file through UpgradeProgressHandler, or shows a
 * cancellable progress dialog, starts a download into public Downloads and launches a polling
 * thread. AppState's upgrade-visible flag is set in onCreate and onStart and cleared in onStop.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.net.UpdateInfo;
import com.prileno.wifilocating.adwords.DownloadPaths;
import com.prileno.wifilocating.ui.support.ButtonCount;
import com.prileno.wifilocating.ui.support.ButtonType;
import com.prileno.wifilocating.ui.support.ConfirmDialog;
import com.prileno.wifilocating.ui.support.HorizontalProgressDialog;
import com.prileno.wifilocating.util.AppState;
import com.prileno.wifilocating.util.ApStateFactory;

import java.io.File;

public class AppUpgradeActivity extends Activity {
	NotificationManager notificationManager;
	DownloadManager2 downloader;
	UpdateInfo upgradeInfo;
	boolean alreadyDownloaded = false;
	HorizontalProgressDialog progressDialog;
	/**
	 * Created in the constructor, so it is bound to the thread that constructs the activity.
	 */
	UpgradeProgressHandler handler;

	public AppUpgradeActivity() {
		this.handler = new UpgradeProgressHandler(this);
	}

	// Removes the upgrade download notification.
	static void cancelNotification(AppUpgradeActivity activity) {
		activity.notificationManager.cancel(2);
	}

	static void startUpgradeDownload(AppUpgradeActivity activity, UpdateInfo info) {
		// A matching APK already exists, so no download starts: progress is reported as 0, and
		// message 0 is sent to the handler after 10 ms.
		if (activity.alreadyDownloaded) {
			activity.handler.showProgress(0);
			activity.handler.sendEmptyMessageDelayed(0, 10L);
		} else {
			activity.progressDialog = new HorizontalProgressDialog(activity);
			activity.progressDialog.setMessage(activity.getResources().getString(R.string.activity_more_msg_new_version_downloading));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setProgress(0);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			// Both the dismiss listener and the cancel-button callback receive the same
			// UpdateInfo.
			activity.progressDialog.setOnDismissListener(new UpgradeDismissListener(activity, info));
			activity.progressDialog.setButtonCount(ButtonCount.one);
			activity.progressDialog.setButtonTextRes(ButtonType.ok, R.string.btn_cancel);
			activity.progressDialog.setCallback(new UpgradeCancelListener(activity, info));
			activity.progressDialog.show();
			// The task saves into the device's public Downloads directory.
			final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			final DownloadTask task = new DownloadTask(info.downloadUrl, downloadDir, NotifyMode.Notification, true, true);
			DownloadManager2.getInstance(activity.getApplicationContext()).downloadWithListener(task, new UpgradeDownloadCallback(activity));
			// The poller runs on its own thread so it never blocks the UI thread.
			new Thread(new UpgradeProgressPoller(activity)).start();
		}
	}

	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result, whatever its codes, closes this activity.
		this.finish();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppState.getInstance().setUpgradeVisible(true);
		this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		this.upgradeInfo = (UpdateInfo) getIntent().getSerializableExtra("lvi");
		if (upgradeInfo != null) {
			final File file = new File(DownloadPaths.getDownloadDir());
			if (file.exists()) {
				final File file2 = new File(DownloadPaths.getUpgradeApkPath());
				if (file2.exists()) {
					final String md5_rom = ApStateFactory.computeFileMd5(file2);
					// The file counts as already downloaded if its MD5 equals any listed sum,
					// ignoring case. For example, with two sums where the second matches, the loop
					// sets the flag on its second pass and stops.
					for (int i = 0; i < upgradeInfo.md5List.size(); i++) {
						if (md5_rom.equalsIgnoreCase(upgradeInfo.md5List.get(i))) {
							this.alreadyDownloaded = true;
							break;
						}
					}
				}
			}
		}
		// The null check comes after the MD5 block; with no info, the activity closes before any
		// dialog is built.
		if (upgradeInfo == null) {
			finish();
			return;
		}
		final ConfirmDialog dialog = new ConfirmDialog(this);
		dialog.setCancelable(false);
		if (this.alreadyDownloaded) {
			dialog.setTitleRes(R.string.act_more_dlg_title_findnew);
		} else {
			dialog.setTitleRes(R.string.act_more_dlg_title_whatsnew);
		}
		final WebView web = new WebView(this);
		// The what's-new text is rendered as HTML decoded as UTF-8, with no base URL.
		web.loadDataWithBaseURL(null, upgradeInfo.whatsNew, "text/html", "utf-8", null);
		dialog.setCustomContent(web);
		dialog.setButtonCount(ButtonCount.two);
		dialog.setButtonTextRes(ButtonType.cancel, R.string.btn_cancel);
		dialog.setButtonTextRes(ButtonType.ok, R.string.act_appupgrade_btn_upgrade);
		dialog.setCallback(new UpgradeDialogListener(this));
		dialog.show();
		// The downloader is fetched only after the dialog is shown.
		this.downloader = DownloadManager2.getInstance(getApplicationContext());
	}


	@Override
	protected void onStart() {
		super.onStart();
		AppState.getInstance().setUpgradeVisible(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cleared here so the flag is true only while this screen is started.
		AppState.getInstance().setUpgradeVisible(false);
	}
}
