/*
 * Base of every registered config: the constructor opens a private SharedPreferences file named by
 * the subclass's ConfigDefinition, and ConfigManager fills the annotated fields. onInit runs when
 * nothing valid is stored, onLoad after stored data is applied, onPrepareUpdate before server data
 * is applied and onUpdated after that data is saved.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

public abstract class BaseConfig {

	protected Context mContext;

	/**
	 * Filled from the cv key of every config's data, because ConfigManager also collects
	 * superclass fields; a negative value makes isInvalidVersion true.
	 */
	@ConfigField(key = "cv")
	protected long mVersion = 0;
	protected long mUpdateTs;
	protected SharedPreferences mPreferences;

	public BaseConfig(Context context) {
		mContext = context;
		String prefName = getPrefName();
		mPreferences = this.mContext.getSharedPreferences(prefName, Context.MODE_PRIVATE);
	}

	private final String getPrefName() {
		// getClass gives the runtime subclass, so the annotation must sit there; a missing one
		// throws, and an empty prefName falls back to name.
		ConfigDefinition conf = getClass().getAnnotation(ConfigDefinition.class);
		if (conf == null) {
			throw new RuntimeException("must have annotation ConfigDefinition");
		}
		return conf.prefName().length() > 0 ? conf.prefName() : conf.name();
	}

	protected SharedPreferences getPreferences() {
		return mPreferences;
	}

	/**
	 * 返回配置的服务器端时间戳，未请求过的时候为0。
	 */
	public final long getUpdateTs() {
		return mUpdateTs;
	}

	public final long getVersion() {
		return mVersion;
	}

	protected void onInit(){

	};
	
	protected void onPrepareUpdate() {

	};

	protected void onUpdated(JSONObject json) {

	};

	protected void onLoad(JSONObject json) {

	}
	
	public boolean isInvalidVersion() {
		return mVersion < 0;
	}
}
