package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

/**
 * 礼包入口配置：礼包页地址，以及入口提醒是否已看过。
 */
@ConfigDefinition(key = "pb", prefName = "present_box_conf")
public class PresentBoxConf extends BaseConfig {
	private static final String KEY_REMIND_SHOWN = "remind_has_show";

	@ConfigField(key = "turl")
	private String mTUrl;

	public PresentBoxConf(Context context) {
		super(context);
	}

	public String getTUrl() {
		return mTUrl;
	}

	public void setRemindHasShow() {
		getPreferences().edit().putBoolean(KEY_REMIND_SHOWN, true).commit();
	}

	@Override
	protected void onInit() {
		super.onInit();
		// No gifts page until a config is loaded.
		mTUrl = "";
	}
}
