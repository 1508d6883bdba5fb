/*
 * Remote config under key cmcc with a link window read as epoch milliseconds from st and et. It
 * also holds an available-time value that is set only through updateAvailableTime, kept in memory
 * and starts at 0.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

@ConfigDefinition(key = "cmcc", prefName = "cmcc_conf")
public class CmccConf extends BaseConfig{
	
	@ConfigField(key="et")
	private long mUrlEt;
	
	@ConfigField(key="st")
	private long mUrlSt;
	
	@ConfigField(key="urlEnable")
	private boolean mUrlEnable;
	
	@ConfigField(key="url")
	private String mUrl;
	
	@ConfigField(key="urlText")
	private String mUrlText;
	
	private int mAvailableTime = 0;
	
	public void updateAvailableTime(int sec) {
		mAvailableTime = sec;
	}
	
	public CmccConf(Context context) {
		super(context);
	}
	
	public boolean needShowUrl() {
		boolean show = false;
		if (mUrlEnable && !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(mUrlText)) {
			long curTime = System.currentTimeMillis();
			// The window is exclusive at both ends, and the link also needs the enable flag plus
			// non-empty url and urlText.
			if (curTime > mUrlSt && curTime < mUrlEt) {
				show = true;
			}
		}
		return show;
	}
	
	public boolean hasAvailableTime() {
	    return mAvailableTime > 0;
	}

	public int getAvailableTime() {
	    return mAvailableTime;
	}
	
	
	public String getUrl() {
	    return mUrl;
	}
	
	public String getUrlText() {
        return mUrlText;
    }
}
