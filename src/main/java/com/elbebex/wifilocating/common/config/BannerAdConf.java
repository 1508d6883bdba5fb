/*
 * Remote config under key bac holding two switches, bound from newsEnable and appboxEnable, that
 * control the news banner and the AppBox banner; both getters return the stored flags unchanged.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

@ConfigDefinition(key="bac",prefName="banner_ad_conf")
public class BannerAdConf extends BaseConfig{
	
	@ConfigField(key="newsEnable")
	private boolean mNewsEnable;
	@ConfigField(key="appboxEnable")
	private boolean mAppBoxEnable;
	
	public BannerAdConf(Context context) {
		super(context);
	}
	
	/**
	 * 是否需要展示新闻的广告条
	 */
	public boolean needNewsBanner() {
		return mNewsEnable;
	}
	
	/**
	 * 是否需要AppBox的广告条
	 */
	public boolean needAppBoxBanner() {
		return mAppBoxEnable;
	}
	
}
