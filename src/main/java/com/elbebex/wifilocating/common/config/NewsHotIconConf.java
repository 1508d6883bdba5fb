/*
 * Keeps every top-level value of the iac config as a string in this config's preferences, with no
 * annotated fields; getSp lets callers read them back by key.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;

import java.util.HashMap;
import java.util.Map;

/**
 * 新闻热点图标配置
 */
@ConfigDefinition(key="iac", prefName="conf_guard_newshot")
public class NewsHotIconConf extends BaseConfig {
	private HashMap<String, String> mConfig;

	public NewsHotIconConf(Context context) {
		super(context);
	}

	public SharedPreferences getSp() {
		return mPreferences;
	}

	@Override
	protected void onUpdated(JSONObject json) {
		String value;
		
		// Builds a fresh map of each top-level key whose string value is non-null, then writes all
		// of them in one commit. Keys absent from a later update are not removed from preferences.
		mConfig = new HashMap<String, String>();
		
		for (String key : json.keySet()) {
			if ((value = json.getString(key)) != null){
				mConfig.put(key, value);
			}
		}
		if (!mConfig.isEmpty()) {
			SharedPreferences sp = mPreferences;
			SharedPreferences.Editor editor = sp.edit();
			String k, v;
			for (Map.Entry<String, String> entry : mConfig.entrySet()) {
				k = entry.getKey();
				v = entry.getValue();
				editor.putString(k, v);
			}
			editor.commit();
		}
	}
	
}
