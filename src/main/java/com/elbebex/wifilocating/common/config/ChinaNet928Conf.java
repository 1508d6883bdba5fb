/*
 * Remote config under key cnet928 that holds a link window and a saved account and password. The
 * link fields come from the server, and onUpdated re-parses urlSt and urlEt from yyyyMMddHHmmss
 * strings into epoch milliseconds. needShowUrl shows the link only inside that window. The
 * account, password and save time live only in preferences: they are loaded in onInit and onLoad,
 * written by saveCnetAccount, and treated by accountIsAvaliable as valid for twelve hours.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

@ConfigDefinition(key = "cnet928", prefName = "cnet_928_conf")
public class ChinaNet928Conf extends BaseConfig {

    private static final String TAG = ChinaNet928Conf.class.getSimpleName();

    private static final String KEY_CNET_ACCOUNT = "caccount";
    private static final String KEY_CNET_PWD = "cpwd";
    private static final String KEY_CNET_SAVE_TIME = "ctime";

    private static final String KEY_URL_ET = "urlEt";
    private static final String KEY_URL_ST = "urlSt";

    /**
     * Twelve hours in milliseconds: 1000 * 60 * 60 * 12 = 43,200,000.
     */
    private static final long AVALIABLE_TIME_INTERVAL = 1000 * 60 * 60 * 12;

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());

    @ConfigField(key = "urlEnable")
    private boolean mUrlEnable;

    @ConfigField(key = "url")
    private String mUrl;

    @ConfigField(key = "urlText")
    private String mUrlText;

    @ConfigField(key = "urlEt")
    private long mUrlEt;

    @ConfigField(key = "urlSt")
    private long mUrlSt;

    private String mCnetAccount;
    private String mCnetPwd;
    private long mCnetAccountSaveTime;

    public ChinaNet928Conf(Context context) {
        super(context);
    }

    public boolean accountIsAvaliable() {
        boolean avaliable = false;
        if (!TextUtils.isEmpty(mCnetAccount) && !TextUtils.isEmpty(mCnetPwd)) {
            // A negative delta, from a clock now earlier than the save time, counts as expired, as
            // does any age beyond twelve hours.
            long delta = System.currentTimeMillis() - mCnetAccountSaveTime;
            if (delta >= 0 && delta <= AVALIABLE_TIME_INTERVAL) {
                avaliable = true;
            }
        }
        return avaliable;
    }

    public String getCnetAccount() {
        return mCnetAccount;
    }

    public String getCnetPwd() {
        return mCnetPwd;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getUrlText() {
        return mUrlText;
    }

    public boolean needShowUrl() {
        boolean show = false;
        if (mUrlEnable && !TextUtils.isEmpty(mUrl)
                && !TextUtils.isEmpty(mUrlText)) {
            long curTime = System.currentTimeMillis();
            // Both bounds are exclusive: the link shows strictly after urlSt and strictly before
            // urlEt.
            if (curTime > mUrlSt && curTime < mUrlEt) {
                show = true;
            }
        }
        return show;
    }

    @Override
    protected void onInit() {
        final SharedPreferences sp = getPreferences();
        mCnetAccount = sp.getString(KEY_CNET_ACCOUNT, "");
        mCnetPwd = sp.getString(KEY_CNET_PWD, "");
        mCnetAccountSaveTime = sp.getLong(KEY_CNET_SAVE_TIME, 0);
    }

    @Override
    protected void onLoad(JSONObject json) {
        super.onLoad(json);
        final SharedPreferences sp = getPreferences();
        mCnetAccount = sp.getString(KEY_CNET_ACCOUNT, "");
        mCnetPwd = sp.getString(KEY_CNET_PWD, "");
        mCnetAccountSaveTime = sp.getLong(KEY_CNET_SAVE_TIME, 0);
    }

    @Override
    protected void onUpdated(JSONObject json) {
        super.onUpdated(json);
        // The server sends these as date strings, so they are parsed here and replace the
        // annotated long fields; a missing or empty value becomes "0".
        String urlSt = json.getString(KEY_URL_ST);
        String urlEt = json.getString(KEY_URL_ET);
        if (TextUtils.isEmpty(urlSt)) {
            urlSt = "0";
        }
        if (TextUtils.isEmpty(urlEt)) {
            urlEt = "0";
        }
        // If the start fails to parse, neither field changes; if only the end fails, the start is
        // updated and the end keeps its earlier value.
        try {
            mUrlSt = DATE_FORMAT.parse(urlSt).getTime();
            mUrlEt = DATE_FORMAT.parse(urlEt).getTime();
        } catch (ParseException e) {
            // 时间格式不对时忽略
        }
    }

    public void saveCnetAccount(String account, String pwd) {
        // Nothing is saved unless both values are non-empty, and each save restarts the
        // twelve-hour validity from now.
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(pwd)) {
            mCnetAccount = account;
            mCnetPwd = pwd;
            mCnetAccountSaveTime = System.currentTimeMillis();
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putString(KEY_CNET_ACCOUNT, mCnetAccount);
            editor.putString(KEY_CNET_PWD, mCnetPwd);
            editor.putLong(KEY_CNET_SAVE_TIME, mCnetAccountSaveTime);
            editor.commit();
        }
    }
}
