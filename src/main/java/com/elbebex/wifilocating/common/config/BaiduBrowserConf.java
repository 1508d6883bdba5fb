/*
 * Remote config under key baidu_browser that decides when a browser promotion is shown and whether
 * its APK is fetched in the background. Annotated fields are filled from the server JSON, while
 * the channel id and the downloaded APK path are kept in this config's preferences.
 * onPrepareUpdate snapshots the old md5 and URL. onUpdated then records the current channel,
 * checks needDownloadApk against that snapshot and, when it passes, starts a DownloadApkThread.
 * downloadApk deletes any earlier APK and queues a new download whose callback receives this
 * config.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;
import com.prileno.wifilocating.util.StringUtils;
import com.prileno.wifilocating.util.WifiUtils;

import java.io.File;

@ConfigDefinition(key = "baidu_browser", prefName = "baidu_browser_conf")
public class BaiduBrowserConf extends BaseConfig{
	static final String TAG = BaiduBrowserConf.class.getSimpleName();
	
	public static final int ENABLED_FALSE = 0;
	public static final int ENABLED_TRUE = 1;
	/**
	 * backDown 为 0 时不自动下载
	 */
	public static final int BACK_DOWN_FALSE = 0;
	
	@ConfigField(key="pn")
	private String mPackageName;
	
	@ConfigField(key="downUrl")
	private String mDownUrl;
	
	@ConfigField(key="enabled")
	private int mEnabled;
	
	@ConfigField(key="st")
	private long mStartTime;
	
	@ConfigField(key="et")
	private long mEndTime;
	
	@ConfigField(key="backDown")
	private int mBackDown;
	private static final String KEY_CHANEL = "chanel";
	private static final String KEY_APK_PATH = "apk_path";
	
	private String mChanel;
	@ConfigField(key="md5")
	String mMd5;
	/**
	 * The md5 and URL from before the latest update, set in onPrepareUpdate and compared in
	 * needDownloadApk to detect a changed package.
	 */
	private String oldMd5;
	private String oldUrl;
	
	private String mApkPath = "";

	public BaiduBrowserConf(Context context) {
		super(context);
	}
	
	/**
	 * 在 WiFi 下后台下载安装包
	 */
	final void downloadApk() {
		// Runs only on Wi-Fi; off Wi-Fi nothing is deleted or queued.
		if (!WifiUtils.isWifiConnected()) {
			return;
		}

		// The old file is removed and the stored path cleared before the new download, so
		// apkHasDown stays false until a new path is saved.
		if (!mApkPath.equals("")) {
			File f = new File(mApkPath);
			if (f.exists()) {
				f.delete();
			}
		}
		setApkPath("");

		DownloadTask task = new DownloadTask(mDownUrl, AppConfig.tempDir,
				NotifyMode.None, true, true);
		DownloadManager2.getInstance(mContext).downloadWithListener(task,
				new ApkDownloadCallback(this));
	}

	/**
	 * 是否需要下载百度浏览器
	 */
	private boolean needDownloadApk() {
		// No download without a URL, after the end time, or when backDown is 0. The start time is
		// not checked here, so a package can be fetched before the show window opens.
		if (mDownUrl == null || mDownUrl.equals("")) {
			return false;
		}

		final long currentTime = System.currentTimeMillis();
		if (currentTime > mEndTime) {
			return false;
		}

		if (mBackDown == BACK_DOWN_FALSE) {
			return false;
		}

		boolean allow = false;
		// Otherwise download when no path is stored, the md5 changed, the URL changed (a null old
		// URL also counts as changed), the file is gone, or a non-empty md5 does not match the
		// file.
		if (mApkPath.equals("")) {
			allow = true;
		} else if ((oldMd5 != null && !oldMd5.equalsIgnoreCase(mMd5))
				|| !mDownUrl.equalsIgnoreCase(oldUrl)) {
			allow = true;
		} else {
			File f = new File(mApkPath);
			if (!f.exists()) {
				allow = true;
			} else if (mMd5 != null && !mMd5.equals("")
					&& !mMd5.equalsIgnoreCase(ApStateFactory.computeFileMd5(f))) {
				allow = true;
			}
		}

		return allow;
	}
	final void setApkPath(final String apkPath) {
		mApkPath = apkPath;
		getPreferences().edit().putString(KEY_APK_PATH, mApkPath).commit();
	}
	
	public boolean apkHasDown() {
		boolean hasDown = false;
		// True only when a path is stored, the file exists, and either no md5 is configured or it
		// matches the file's md5, ignoring case.
		if (mApkPath != null && !mApkPath.equals("")) {
			File f = new File(mApkPath);
			if (!f.exists()) {
				// 文件不存在
			} else if (mMd5 != null && !mMd5.equals("")
					&& !mMd5.equalsIgnoreCase(ApStateFactory.computeFileMd5(f))) {
				// md5 不一致
			} else {
				hasDown = true;
			}
		}
		return hasDown;
	}

	public String getApkPath() {
		return mApkPath;
	}

	public int getBackDown() {
		return mBackDown;
	}

	public String getChanel() {
		return mChanel;
	}

	public String getDownUrl() {
		return mDownUrl;
	}

	public int getEnabled() {
		return mEnabled;
	}


	public long getEndTime() {
		return mEndTime;
	}

	public String getMd5() {
		return mMd5;
	}

	public String getOldMd5() {
		return oldMd5;
	}

	public String getOldUrl() {
		return oldUrl;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public long getStartTime() {
		return mStartTime;
	}

	public boolean needShow() {
		boolean show = false;
		// Shown only when enabled is non-zero and the current time lies within st..et inclusive.
		// When both channel ids are non-empty, the running channel must also equal the stored one.
		if (mEnabled != ENABLED_FALSE) {
			final long currentTime = System.currentTimeMillis();
			if (currentTime < mStartTime || currentTime > mEndTime) {
				return false;
			}

			String chanelCode = GlobalApplication.getInstance().getChannelId();
			if (StringUtils.isNotEmpty(chanelCode)
					&& StringUtils.isNotEmpty(mChanel)
					&& !chanelCode.equals(mChanel)) {
				return show;
			}

			show = true;
		}

		return show;
	}

	@Override
	protected void onLoad(JSONObject json) {
		super.onLoad(json);
		SharedPreferences sp = getPreferences();
		mChanel = sp.getString(KEY_CHANEL, "");
		mApkPath = sp.getString(KEY_APK_PATH, "");
	}

	@Override
	protected void onPrepareUpdate() {
		super.onPrepareUpdate();
		oldMd5 = mMd5;
		oldUrl = mDownUrl;
	}

	@Override
	protected void onUpdated(JSONObject json) {
		super.onUpdated(json);
		// Stores the channel id current at this update, so needShow can later reject a config
		// fetched under another channel.
		mChanel = GlobalApplication.getInstance().getChannelId();
		if (mChanel == null){
			mChanel = "";
		}
		SharedPreferences sp = getPreferences();
		sp.edit().putString(KEY_CHANEL, mChanel).commit();

		boolean needDownload = needDownloadApk();

		if (needDownload) {
			Thread t = new DownloadApkThread(this);
			t.start();
		}
	}
	
	
}
