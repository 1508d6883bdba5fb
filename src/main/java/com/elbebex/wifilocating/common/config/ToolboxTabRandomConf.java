/*
 * Counts how often a toolbox tab has been shown against the server count "c", keeping the local
 * tally in SharedPreferences across restarts.
 */
package com.elbebex.wifilocating.common.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;

/**
 * 工具箱中间tab捕获优先级
 */
@ConfigDefinition(key = "ttr", name = "toolbox_tab_conf")
public class ToolboxTabRandomConf extends BaseConfig {
    @ConfigField(key = "c")
    private int mCount;

    private int mHasShowCount;
    private static final String HAS_SHOW_COUNT = "has_show_count";

    public ToolboxTabRandomConf(Context context) {
        super(context);
    }

    public boolean isBorder() {
        // True only at the exact crossing; for example, with c=3 it is true after the third
        // increment and false after the fourth.
        return mHasShowCount == mCount;
    }

    public boolean needRandom() {
        // Stays true from the count onward, and is never true when the server count is 0 or less.
        return mCount > 0 && mHasShowCount >= mCount;
    }

    @SuppressLint("NewApi")
    public void incrementShowCount() {
        ++mHasShowCount;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putInt(HAS_SHOW_COUNT, mHasShowCount);
        // apply writes asynchronously on API 9 and above; older devices fall back to a blocking
        // commit.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    public int getHasShowCount() {
        return mHasShowCount;
    }

    public int getCount() {
        return mCount;
    }

    @Override
    protected void onLoad(JSONObject data) {
        // Only restores the tally; super.onLoad is not called here.
        mHasShowCount = getPreferences().getInt(HAS_SHOW_COUNT, 0);
    }

}
