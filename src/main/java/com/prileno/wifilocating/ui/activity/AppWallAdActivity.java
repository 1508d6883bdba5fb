/*
 * Shows the screen ad described by ToolBoxScreenAdConf: the title and decoded image are set, then
 * the button and image share one click listener. For an "app" ad the listener installs or
 * downloads the APK, depending on whether a file already exists; for a "web" ad it opens the ad.
 * When the configured show duration is positive, an AdTimeoutThread is started with this activity
 * and a Handler, and closeAd cancels it. The bitmap decoded here belongs to this activity and is
 * recycled in onDestroy.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.browser.CustomActivity;
import com.elbebex.wifilocating.api.UrlParamHelper;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.elbebex.wifilocating.common.config.ToolBoxScreenAdConf;
import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.AppRecordStore;
import com.prileno.wifilocating.adwords.StatRecorder;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.browser.BrowserActivity;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.model.AppInfo;
import com.prileno.wifilocating.model.DownloadTask;

import java.io.File;

public class AppWallAdActivity extends Activity {
	static final String TAG = AppWallAdActivity.class.getSimpleName();
	ToolBoxScreenAdConf.AppInfo appInfo;
	private ToolBoxScreenAdConf adConf;
	Bitmap bitmap;
	ImageView adImage;
	private TextView titleView;
	Button downloadButton;
	AppInfo appModel;
	String apkPath;
	AdPackageRegistry registry;
	private AppRecordStore recordStore;
	private Handler handler;
	AdTimeoutThread countDown;

	/**
	 * 安装软件
	 */
	View.OnClickListener installListener = new InstallAdClickListener(this);

	/**
	 * 下载
	 */
	View.OnClickListener downloadListener = new DownloadAdClickListener(this);

	/**
	 * 查看广告
	 */
	View.OnClickListener viewListener = new AdClickListener(this);

	/**
	 * Returns false without starting anything when the file is missing. Otherwise it opens the
	 * package installer as a new task. true only means the installer was launched, not that
	 * installation finished.
	 */
	boolean installApk(String path) {
		File file = new File(path);
		boolean installed;
		if (!file.exists()) {
			installed = false;
		} else {
			Uri uri = Uri.fromFile(file);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			startActivity(intent);
			installed = true;
		}
		return installed;
	}

	/**
	 * countDown is null when the show duration was not positive, hence the check.
	 */
	void closeAd() {
		finish();
		if (countDown != null) {
			countDown.cancel();
		}
	}

	/**
	 * API 14 and later open the URL in CustomActivity, older releases in BrowserActivity. Both are
	 * addressed by class through the application context.
	 */
	public final void openUrl(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				intent.setClass(GlobalApplication.getInstance(), CustomActivity.class);
			} else {
				intent.setClass(GlobalApplication.getInstance(), BrowserActivity.class);
			}
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} catch (ActivityNotFoundException e) {

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The skip is recorded as "gdskip" plus the ad id, after the default back handling.
		StatRecorder.getInstance().recordFunctionUse("gdskip" + appInfo.getAdId());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apps_wall_ad_dialog);
		titleView = (TextView) findViewById(R.id.adTitle);
		adImage = (ImageView) findViewById(R.id.adImage);
		registry = AdPackageRegistry.getInstance(getApplicationContext());
		recordStore = AppRecordStore.getInstance(getApplicationContext());
		adConf = ConfigHolder.getInstance(getApplicationContext()).getManager().getConf(ToolBoxScreenAdConf.class);
		appInfo = adConf.getAdAppinfo();
		titleView.setText(appInfo.getAdTitle());
		bitmap = BitmapFactory.decodeFile(adConf.getImgPath());
		adImage.setImageBitmap(bitmap);
		adImage.setClickable(true);
		adImage.getViewTreeObserver().addOnPreDrawListener(new AdImageScaleListener(this));
		((Button) findViewById(R.id.btnGoBox)).setOnClickListener(new SkipAdClickListener(this));
		downloadButton = (Button) findViewById(R.id.btnDown);
		// An ad type other than "app" or "web" leaves the button and image without a click
		// listener.
		if (appInfo.getAdType().equals("app")) {
			appModel = new AppInfo();
			appModel.setHid(appInfo.getHid());
			appModel.setIcon(appInfo.getIcon());
			appModel.setTitle(appInfo.getTitle());
			appModel.setPackageName(appInfo.getPackageName());
			appModel.setReadableFileSize(appInfo.getReadableFileSize());
			appModel.setLocUrl(appInfo.getLocUrl());
			appModel.setMd5(appInfo.getMD5());
			// This URL replaces the locUrl copied two lines above.
			String downUrl = UrlParamHelper.buildAppDownUrl("n", "n", appModel.getAppId(), -5, -5,3);
			appModel.setLocUrl(downUrl);
			// There are four outcomes. The config reports the APK downloaded: install from its
			// path. No task exists: download. A task exists and its file is present: install that
			// file. A task exists but its file is gone: drop the stale record and completed task,
			// then offer a fresh download.
			if (adConf.apkHasDown()) {
				apkPath = adConf.getApkPath();
				downloadButton.setText(getText(R.string.app_wall_ad_go_down_0_flow));
				downloadButton.setOnClickListener(installListener);
				adImage.setOnClickListener(installListener);
			} else {
				// 通过hid查下载任务，判断apk已存在与否
				DownloadTask downloadTask = registry.findTaskByHid(appModel.getAppId());
				if (downloadTask == null) {
					downloadButton.setText(getText(R.string.app_wall_ad_go_down_immediately));
					downloadButton.setOnClickListener(downloadListener);
					adImage.setOnClickListener(downloadListener);
				} else {// 已有下载任务
					boolean isExists = new File(downloadTask.getFilePath()).exists();
					if (isExists) {
						apkPath = downloadTask.getFilePath();
						downloadButton.setText(getText(R.string.app_wall_ad_go_down_0_flow));
						downloadButton.setOnClickListener(installListener);
						adImage.setOnClickListener(installListener);
					} else {
						// Both the stored record and the completed-task entry are removed, so a
						// new download is not matched to the missing file.
						recordStore.deleteAppByHid(downloadTask.getAppId());
						registry.getCompletedTasks().remove(downloadTask);
						downloadButton.setText(getText(R.string.app_wall_ad_go_down_immediately));
						downloadButton.setOnClickListener(downloadListener);
						adImage.setOnClickListener(downloadListener);
					}
				}
			}
		} else if (appInfo.getAdType().equals("web")) {
			downloadButton.setText(getText(R.string.app_wall_ad_go_down_view));
			downloadButton.setOnClickListener(viewListener);
			adImage.setOnClickListener(viewListener);
		}
		// A duration of zero or less starts no countdown, leaving the ad up until the user leaves
		// it.
		if (adConf.getShowDuration() > 0) {
			handler = new Handler();
			countDown = new AdTimeoutThread(this, adConf.getShowDuration(), handler);
			countDown.start();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The isRecycled check keeps a bitmap from being recycled twice.
		if ((bitmap != null) && (!bitmap.isRecycled())) {
			bitmap.recycle();
		}
	}
}
