package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

/**
 * 推荐位配置：展示方式（3 显示热点列表，4 打开 url），以及统计标识。
 */
@ConfigDefinition(key = "rec", prefName = "recommend_conf")
public class RecommendConf extends BaseConfig {
	@ConfigField(key = "showType")
	private int mShowType;

	@ConfigField(key = "url")
	private String mUrl;

	@ConfigField(key = "stat")
	private String mStat;

	public RecommendConf(Context context) {
		super(context);
	}

	public int getShowType() {
		return mShowType;
	}

	public String getUrl() {
		return mUrl;
	}

	public String getStat() {
		return mStat;
	}
}
