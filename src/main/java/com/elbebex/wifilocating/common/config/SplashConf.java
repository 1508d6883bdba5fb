package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.util.AppConfig;

/**
 * 闪屏配置：闪屏图片地址与 md5；图片下载校验后记录本地路径。
 */
@ConfigDefinition(key = "splash", prefName = "splash_conf")
public class SplashConf extends BaseConfig {
	private static final String KEY_IMG_PATH = "img_path";
	private static final String KEY_HAS_SPLASH = "has_splash";

	@ConfigField(key = "img")
	private String mImgUrl;

	@ConfigField(key = "md5")
	String mMd5;

	public SplashConf(Context context) {
		super(context);
	}

	/** Fetches the new splash image; SplashImgDownloadListener keeps it once verified. */
	@Override
	protected void onUpdated(JSONObject json) {
		if (!TextUtils.isEmpty(mImgUrl)) {
			DownloadTask task = new DownloadTask(mImgUrl, AppConfig.adDir, NotifyMode.None, false, true);
			DownloadManager2.getInstance(mContext).downloadWithListener(task, new SplashImgDownloadListener(this));
		}
	}

	final void setImgPath(String imgPath) {
		getPreferences().edit().putString(KEY_IMG_PATH, imgPath).commit();
	}

	public void setHasSplash(boolean hasSplash) {
		getPreferences().edit().putBoolean(KEY_HAS_SPLASH, hasSplash).commit();
	}
}
