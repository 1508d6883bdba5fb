package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;

/**
 * 安全检测配置（本版本没有读取它的代码，只保存服务器下发的数据）。
 */
@ConfigDefinition(key = "sec_check", prefName = "sec_check_conf")
public class SecCheckConf extends BaseConfig {

	public SecCheckConf(Context context) {
		super(context);
	}
}
