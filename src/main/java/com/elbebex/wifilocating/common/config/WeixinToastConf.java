/*
 * Decides whether a toast may be shown. It combines server fields (time window st to et, show
 * limit stl, interval si) with local state in this config's preferences: a never-show flag, the
 * count and time of past shows, the channel and an MD5 of the server fields. onLoad restores the
 * local state. onUpdated records the current channel and calls checkUpdate, which resets the
 * counters when the server fields change; needShow applies the checks, and setHasShow and
 * setIsNeverShow persist user actions.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.ApStateFactory;

@ConfigDefinition(key = "weixin_toast", prefName = "weixin_toast_conf")
public class WeixinToastConf extends BaseConfig {
    private static final String TAG = WeixinToastConf.class.getSimpleName();

    private static final String KEY_NEVER_SHOW = "never_show";
    private static final String KEY_LAST_SHOW = "last_show_time";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_CHANEL = "chanel";
    private static final String KEY_PARAM_MD5 = "key_param_md5";

    /**
     * Times are compared with System.currentTimeMillis, so st, et and si are in milliseconds.
     */
    @ConfigField(key = "st")
    private long mStartTime;
    @ConfigField(key = "et")
    private long mEndTime;
    @ConfigField(key = "stl")
    private int mShowTimesLimit;
    @ConfigField(key = "si")
    private long mShowInterval;

    private boolean mNeverShow = false;
    private int mShowCount;
    private long mLastShowTime;
    private String mChanel;
    private String mKeyParamMd5;

    public WeixinToastConf(final Context context) {
        super(context);
    }

    private void checkUpdate() {
        StringBuilder builder = new StringBuilder();
        // Values are concatenated as decimal text without separators: st 1000, et 2000, stl 3 and
        // si 60 give 10002000360.
        builder.append(mStartTime).append(mEndTime).append(mShowTimesLimit).append(mShowInterval);
        String currentFileMd5 = ApStateFactory.computeStringMd5(builder.toString());
        // A change to any of the four values gives a new digest, so counting restarts from zero
        // with the flag cleared; an unchanged digest keeps the history.
        if (!currentFileMd5.equals(mKeyParamMd5)) {
            // params changed
            mShowCount = 0;
            mLastShowTime = 0;
            mNeverShow = false;
            mKeyParamMd5 = currentFileMd5;

            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putInt(KEY_SHOW_COUNT, mShowCount);
            editor.putLong(KEY_LAST_SHOW, mLastShowTime);
            editor.putBoolean(KEY_NEVER_SHOW, mNeverShow);
            editor.putString(KEY_PARAM_MD5, mKeyParamMd5);
            editor.commit();
        }
    }

    /**
     * Checks in order: version and never-show flag, then time window, count, interval and channel;
     * the first failure returns false. Example: stl 3 with three shows already returns false.
     */
    public boolean needShow() {
        if (isInvalidVersion() || mNeverShow) {
            return false;
        }

        // isValid
        long now = System.currentTimeMillis();
        if (now < mStartTime || now > mEndTime) {
            return false;
        }

        // showTimes
        if (mShowCount >= mShowTimesLimit) {
            return false;
        }

        // showInterval
        if (Math.abs(now - mLastShowTime) < mShowInterval) {
            return false;
        }

        String chanel = GlobalApplication.getInstance().getChannelId();
        // Rejects only when the current and stored channels are both non-empty and differ; an
        // empty stored channel allows any channel.
        if (chanel != null && !chanel.equals("") && !mChanel.equals("") && !chanel.equals(mChanel)) {
            return false;
        }
        return true;
    }

    @Override
    protected void onLoad(JSONObject jsonObject) {
        super.onLoad(jsonObject);
        // These local keys share the preference file with the stored server data, so clearing that
        // file on a parse failure also resets them.
        SharedPreferences pref = getPreferences();
        mNeverShow = pref.getBoolean(KEY_NEVER_SHOW, false);
        mLastShowTime = pref.getLong(KEY_LAST_SHOW, 0);
        mShowCount = pref.getInt(KEY_SHOW_COUNT, 0);
        mChanel = pref.getString(KEY_CHANEL, "");
        mKeyParamMd5 = pref.getString(KEY_PARAM_MD5, "");
    }

    @Override
    protected void onUpdated(JSONObject jsonObject) {
        // Stores the channel current at the last update; a null channel is saved as empty.
        mChanel = GlobalApplication.getInstance().getChannelId();
        if (mChanel == null) {
            mChanel = "";
        }
        // save chanel
        getPreferences().edit().putString(KEY_CHANEL, mChanel).commit();
        // Runs after the server fields are filled, so the digest covers the new values.
        checkUpdate();
    }

    /**
     * Counts toward stl and restarts the si interval.
     */
    public void setHasShow() {
        mLastShowTime = System.currentTimeMillis();
        mShowCount++;

        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putLong(KEY_LAST_SHOW, mLastShowTime);
        editor.putInt(KEY_SHOW_COUNT, mShowCount);
        editor.commit();
    }

    public void setIsNeverShow(boolean isNeverShow) {
        mNeverShow = isNeverShow;
        SharedPreferences.Editor editor = mPreferences.edit();
        editor.putBoolean(KEY_NEVER_SHOW, mNeverShow);
        editor.commit();
    }
}
