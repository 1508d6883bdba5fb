/*
 * Config under key wi with its own preference file; the server fills enabled and tips.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;

import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

@ConfigDefinition(key = "wi", prefName = "wifi_info_conf")
public class WifiInfoConf extends BaseConfig {
    public static final int ENABLED_FALSE = 0;
    public static final int ENABLED_TRUE = 1;

    @ConfigField(key = "enabled")
    private int mEnabled;

    @ConfigField(key = "tips")
    private String mTips;

    public String getTips() {
        return mTips;
    }

    /**
     * Only the value 1 shows tips; 0, a missing key (filled as 0) or any other number does not.
     */
    public boolean needShowTips() {
        return mEnabled == ENABLED_TRUE;
    }

    public WifiInfoConf(Context context) {
        super(context);
    }
}
