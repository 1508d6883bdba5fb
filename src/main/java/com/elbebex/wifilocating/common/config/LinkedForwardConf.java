/*
 * Remote config under key lf with an enabled flag, a URL and a pull type. onInit starts it enabled
 * with the default URL, so needForward stays false until a real URL arrives.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

@ConfigDefinition(key="lf",prefName="linked_forward_conf")
public class LinkedForwardConf extends BaseConfig {
	public static final  String URL_DEFAULT = "";
	public static final int ENABLED_TRUE = 1;
	public static final int ENABLED_FALSE = 0;
	@ConfigField(key="enabled")
	private int mEnabled;
	@ConfigField(key="url")
	private String mUrl;
	@ConfigField(key="pull")
	private int mPullType;
	
	public LinkedForwardConf(Context context) {
		super(context);
	}
	
	public int getEnabled() {
		return mEnabled;
	}

	public String getUrl() {
		return mUrl;
	}

	/**
	 * 拉取类型
	 */
	public int getPullType()
	{
		return mPullType;
	}
	
	public boolean needForward()
	{
		// Forward only when enabled is 1 and the url is set and not the default.
		if(mEnabled == ENABLED_TRUE && mUrl != null && !mUrl.equals(URL_DEFAULT))
		{
			return true;
		}
		return false;
	}
	@Override
	protected void onInit() {
		super.onInit();
		// Defaults to enabled, so the URL alone decides forwarding until the server sends an
		// enabled value.
		mEnabled = ENABLED_TRUE;
		mUrl = URL_DEFAULT;
	}
}
