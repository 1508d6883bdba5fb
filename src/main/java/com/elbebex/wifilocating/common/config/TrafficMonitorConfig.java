/*
 * Turns server fields, each a '#'-joined list with one slot per monitored package, into MonitorApp
 * entries. onPrepareUpdate saves the config version, and onUpdated rebuilds the list and runs
 * ConfigUpdater only when the version changed. getMonApps builds the list lazily if no update has
 * built it yet.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.storage.ConfigUpdater;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

@ConfigDefinition(key = "monapp", name = "monapp_conf")
public class TrafficMonitorConfig extends BaseConfig{
        @ConfigField(key = "apkgnm")
        private String mPkgNameStr;
        @ConfigField(key = "stime")
        private String mStartTimeStr;
        @ConfigField(key = "etime")
        private String mEndTimeStr;
        @ConfigField(key = "mtr")
        private String mMinTrafficStr;
        @ConfigField(key = "wtimes")
        private String mWarnTimesStr;
        @ConfigField(key = "fr")
        private String mIntervalStr;

    private ArrayList<MonitorApp> mMonApps;

    private final static String TAG = TrafficMonitorConfig.class.getSimpleName();
    /**
     * A 14-digit year-to-second stamp in the default locale and time zone. The instance is static
     * and shared by all callers.
     */
    private final static SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
    private final static String SPLIT = "#";
    private long oldVersion;
    public TrafficMonitorConfig(Context context) {
        super(context);
    }

    @Override
    protected void onPrepareUpdate() {
        super.onPrepareUpdate();
        // Snapshot taken before the update so onUpdated can tell whether mVersion changed.
        oldVersion = mVersion;
    }

    @Override
    protected void onUpdated(JSONObject data) {
        super.onUpdated(data);
        convertToObjectArray();
        if(mVersion != oldVersion){
            new ConfigUpdater().update(GlobalApplication.getInstance());
        }
    }

    /**
     * 将string数组变成config对象数组
     */
    private void convertToObjectArray(){
        // The list is replaced before any early return, so bad input leaves an empty list rather
        // than null, and getMonApps then does not retry.
        mMonApps = new ArrayList<>();
        if(mPkgNameStr == null || mStartTimeStr == null || mEndTimeStr == null ||
                mMinTrafficStr == null || mWarnTimesStr == null || mIntervalStr == null){
            return;
        }
        String[] pkgNameArray = mPkgNameStr.split(SPLIT);
        String[] stArray = mStartTimeStr.split(SPLIT);
        String[] etArray = mEndTimeStr.split(SPLIT);
        String[] minTrArray = mMinTrafficStr.split(SPLIT);
        String[] wtimesArray = mWarnTimesStr.split(SPLIT);
        String[] frArray = mIntervalStr.split(SPLIT);

        if(pkgNameArray.length == 0){
            return;
        }

        int len = pkgNameArray.length;

        // All six lists must have the same length. For example, three packages with two intervals
        // produce no entries. String.split drops trailing empty parts, so "a#b#" counts as 2.
        if(stArray.length != len ||
                etArray.length != len ||
                minTrArray.length != len ||
                wtimesArray.length != len ||
                frArray.length != len){
            return;
        }

        for(int i=0;i<len;i++){
            // An entry with a blank start time is skipped, but a non-blank start time that fails
            // to parse is still kept.
            if(TextUtils.isEmpty(stArray[i])){
                continue;
            }
            long st = 0;
            long et = 0;
            //convert date to long
            try {
                st = sdf.parse(stArray[i]).getTime();
                et = sdf.parse(etArray[i]).getTime();
            } catch (ParseException pe) {
                // 解析失败时未解析出的时间保留为0
            }

            String pn = pkgNameArray[i];
            // An entry with a non-numeric traffic, warn-count or interval value is skipped.
            long mr;
            int wt;
            long fq;
            try {
                mr = Long.parseLong(minTrArray[i]);
                wt = Integer.parseInt(wtimesArray[i]);
                fq = Long.parseLong(frArray[i]);
            } catch (NumberFormatException nfe) {
                continue;
            }

            MonitorApp app = new MonitorApp(st, et, pn, mr, wt, fq);
            mMonApps.add(app);
        }
    }

    /**
     * synchronized so concurrent callers don't both rebuild the list.
     */
    public synchronized ArrayList<MonitorApp> getMonApps(){
        if(mMonApps == null){
            convertToObjectArray();
        }
        return mMonApps;
    }
}
