/*
 * Remote config under key be describing an external browser package: URL, file name, package name,
 * md5, title and description. onInit blanks every field and disables the config, after which the
 * annotated fields come from the server. The channel id stored at each update is kept in
 * preferences and reloaded by onLoad, and isEnabled combines it with the enabled flag.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.application.GlobalApplication;

@ConfigDefinition(key = "be", prefName = "browser_external_conf")
public class BrowserExternalConf extends BaseConfig {
	public static final int ENABLED_FALSE = 0;
	public static final int ENABLED_TRUE = 1;

	private static final String TAG = BrowserExternalConf.class.getSimpleName();
	private static final String KEY_CHANEL = "chanel";

	@ConfigField(key = "enabled")
	private int mEnabled;

	@ConfigField(key = "url")
	private String mDownUrl;

	@ConfigField(key = "fn")
	private String mFileName;

	@ConfigField(key = "pm")
	private String mPackageName;

	@ConfigField(key = "md5")
	private String mMd5;

	@ConfigField(key = "title")
	private String mTitle;

	@ConfigField(key = "des")
	private String mDescription;

	private String mChanel;

	public BrowserExternalConf(Context context) {
		super(context);
	}

	public String getDescription() {
		return mDescription;
	}

	public String getDownUrl() {
		return mDownUrl;
	}

	public String getFileName() {
		return mFileName;
	}

	public String getMd5() {
		return mMd5;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getTitle() {
		return mTitle;
	}

	public boolean isEnabled() {
		String chanelCode = GlobalApplication.getInstance().getChannelId();

		// 渠道判断，根据配置的渠道进行控制
		if(chanelCode!=null&&!chanelCode.equals("")&&!mChanel.equals("")&&!chanelCode.equals(mChanel)){
			return false;
		}

		// Only the exact value 1 enables; any other number counts as off.
		return (mEnabled == ENABLED_TRUE);
	}

	@Override
	protected void onInit() {
		super.onInit();

		mEnabled = ENABLED_FALSE;
		mDownUrl = "";
		mFileName = "";
		mPackageName = "";
		mMd5 = "";
		mTitle = "";
		mDescription = "";
		mChanel = "";
	}

	@Override
	protected void onLoad(JSONObject json) {
		super.onLoad(json);

		mChanel = getPreferences().getString(KEY_CHANEL, "");
	}

	@Override
	protected void onUpdated(JSONObject json) {
		super.onUpdated(json);

		// A null channel id is stored as empty, so it never blocks isEnabled later.
		mChanel = GlobalApplication.getInstance().getChannelId();
		if (mChanel == null) {
			mChanel = "";
		}
		getPreferences().edit().putString(KEY_CHANEL, mChanel).commit();
	}

}
