/*
 * Remote config under key domain_wl holding the cookie domain list read from the cookie key;
 * getCookieDomains returns the field itself, not a copy.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

import java.util.List;

@ConfigDefinition(key = "domain_wl", prefName = "domain_wl_conf")
public class DomainWhiteListConf extends BaseConfig{
	
	@ConfigField(key="cookie")
	private List<String> mCookieDomains;

	public DomainWhiteListConf(Context context) {
		super(context);
	}
	
	public List<String> getCookieDomains() {
		return mCookieDomains;
	}

}
