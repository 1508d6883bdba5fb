package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.webkit.WebView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyType;
import com.prileno.wifilocating.download.UpgradeDownloader;
import com.prileno.wifilocating.net.UpdateInfo;
import com.prileno.wifilocating.net.UpgradePaths;
import com.prileno.wifilocating.ui.support.CustomDialog;
import com.prileno.wifilocating.ui.support.DialogButton;
import com.prileno.wifilocating.ui.support.DialogType;
import com.prileno.wifilocating.ui.support.ProgressDialog2;
import com.prileno.wifilocating.util.AccessPointManager;
import com.prileno.wifilocating.util.FileDigest;

import java.io.File;

public class AppUpgradeActivity extends Activity {
	NotificationManager notificationManager;
	UpgradeDownloader downloader;
	UpdateInfo upgradeInfo;
	boolean alreadyDownloaded = false;
	ProgressDialog2 progressDialog;
	UpgradeHandler handler;

	public AppUpgradeActivity() {
		this.handler = new UpgradeHandler(this);
		this.defaultCode = 0;
	}

	// Removes the upgrade download notification.
	static void cancelNotification(AppUpgradeActivity activity) {
		activity.notificationManager.cancel(2);
	}

	static void startUpgradeDownload(AppUpgradeActivity activity, UpdateInfo info) {
		if (activity.alreadyDownloaded) {
			activity.handler.setProgress(0);
			activity.handler.sendEmptyMessageDelayed(0, 10L);
		} else {
			activity.progressDialog = new ProgressDialog2(activity);
			activity.progressDialog.setMessageText(activity.getResources().getString(R.string.activity_more_msg_new_version_downloading));
			activity.progressDialog.setCancelable(true);
			activity.progressDialog.setProgressValue(0);
			activity.progressDialog.setCanceledOnTouchOutside(false);
			activity.progressDialog.setOnDismissListener(new UpgradeDismissListener(activity, info));
			activity.progressDialog.setDialogType(DialogType.one);
			activity.progressDialog.setButton(DialogButton.extend, R.string.btn_cancel);
			activity.progressDialog.setOnButtonClickListener(new UpgradeCancelListener(activity, info));
			activity.progressDialog.show();
			final String downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
			final DownloadTask task = new DownloadTask(info.downloadUrl, downloadDir, NotifyType.Notification, true, true);
			UpgradeDownloader.getInstance(activity.getApplicationContext()).startDownload(task, new UpgradeDownloadCallback(activity));
			new Thread(new UpgradeProgressRunnable(activity)).start();
		}
	}

	@Override
	protected  void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.finish();
	}


	private final int defaultCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AccessPointManager.getInstance().setUpgradeVisible(true);
		this.notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		this.upgradeInfo = (UpdateInfo) getIntent().getSerializableExtra("lvi");
		if (upgradeInfo != null) {
			final File file = new File(UpgradePaths.getUpgradeDir());
			if (file.exists()) {
				final File file2 = new File(UpgradePaths.getUpgradeFilePath());
				if (file2.exists()) {
					final String md5_rom = FileDigest.getMd5(file2);
					for (int i = 0; i < upgradeInfo.md5List.size(); i++) {
						if (md5_rom.equalsIgnoreCase(upgradeInfo.md5List.get(i))) {
							this.alreadyDownloaded = true;
							break;
						}
					}
				}
			}
		}
		final CustomDialog dialog = new CustomDialog(this);
		dialog.setCancelable(false);
		if (this.alreadyDownloaded) {
			dialog.setTitleText(R.string.act_more_dlg_title_findnew);
		} else {
			dialog.setTitleText(R.string.act_more_dlg_title_whatsnew);
		}
		final WebView web = new WebView(this);
		web.loadDataWithBaseURL(null, upgradeInfo.whatsNew, "text/html", "utf-8", null);
		dialog.setBodyView(web);
		dialog.setDialogType(DialogType.two);
		dialog.setButton(DialogButton.cancel, R.string.btn_cancel);
		dialog.setButton(DialogButton.ok, R.string.act_appupgrade_btn_upgrade);
		dialog.setOnButtonClickListener(new UpgradeDialogListener(this));
		dialog.show();
		this.downloader = UpgradeDownloader.getInstance(getApplicationContext());
	}


	@Override
	protected void onStart() {
		super.onStart();
		AccessPointManager.getInstance().setUpgradeVisible(true);
	}

	@Override
	protected void onStop() {
		super.onStop();
		AccessPointManager.getInstance().setUpgradeVisible(false);
	}
}
