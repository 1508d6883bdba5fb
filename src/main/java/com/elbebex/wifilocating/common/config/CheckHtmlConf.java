/*
 * Remote config under key check_net holding a comma-separated IP list. getIps returns a fixed
 * two-address fallback whenever none is set, and getSp exposes this config's preferences.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

@ConfigDefinition(key = "check_net", prefName = "conf_guard_checkhtml")
public class CheckHtmlConf extends BaseConfig {
	
	@ConfigField(key="ips")
	private String mIps;

	public CheckHtmlConf(Context context) {
		super(context);
	}

	public String getIps() {
		return TextUtils.isEmpty(mIps) ? "203.0.113.1,203.0.113.2" : mIps;
	}

	public SharedPreferences getSp() {
		return mPreferences;
	}

}
