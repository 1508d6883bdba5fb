package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;

/**
 * 分享热点配置（本版本没有读取它的代码，只保存服务器下发的数据）。
 */
@ConfigDefinition(key = "share_ap", prefName = "share_ap_conf")
public class ShareApConf extends BaseConfig {

	public ShareApConf(Context context) {
		super(context);
	}
}
