package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;

/**
 * 备用服务器地址配置（本版本没有读取它的代码，只保存服务器下发的数据）。
 */
@ConfigDefinition(key = "standby_ip", prefName = "standby_ip_conf")
public class StandbyIPConf extends BaseConfig {

	public StandbyIPConf(Context context) {
		super(context);
	}
}
