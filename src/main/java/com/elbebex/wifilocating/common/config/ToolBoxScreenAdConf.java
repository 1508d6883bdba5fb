/*
 * Holds the server-delivered full-screen ad settings (display window, show limit, minimum
 * interval, duration and a list of candidate ads) together with local display state kept in
 * SharedPreferences, and decides whether an ad may be shown right now. onLoad restores the last
 * show time, show count, cached image and apk paths, channel and parameter hash, then picks the
 * preferred ad and starts an image download if the cached image is absent or stale. onUpdated does
 * the same after first resetting the show count when the key parameters changed and recording the
 * current channel. needShowAd runs its checks in a fixed order and may start an image download as
 * a side effect. Callers call setHasShow after each display so that the count and interval checks
 * move forward.
 */
package com.elbebex.wifilocating.common.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.download.AdPackageRegistry;
import com.prileno.wifilocating.download.DownloadManager2;
import com.prileno.wifilocating.download.DownloadTask;
import com.prileno.wifilocating.download.NotifyMode;
import com.prileno.wifilocating.util.ApStateFactory;
import com.prileno.wifilocating.util.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * fetch screen ad info from server
 * 安全插件全屏广告
 */
@ConfigDefinition(key = "tbs3", name = "tool_box_screen_ad_conf3")
public class ToolBoxScreenAdConf extends BaseConfig {
    static final String TAG = ToolBoxScreenAdConf.class.getSimpleName();

    /**
     * Keys for local display state in this config's SharedPreferences. onLoad reads them back, so
     * the values outlive both restarts and server updates.
     */
    private static final String KEY_LAST_SHOW = "last_show_time";
    private static final String KEY_IMG_PATH = "img_path";
    private static final String KEY_APK_PATH = "apk_path";
    private static final String KEY_SHOW_COUNT = "show_count";
    private static final String KEY_CHANEL = "chanel";
    private static final String KEY_PARAM_MD5 = "key_param_md5";
    private static final String KEY_PREFER_INDEX = "key_prefer_index";

    /**
     * 此字段表示的是AppInfo中backDown的值，非广告是否有效。
     */
    public static final int BACK_DOWN_TRUE = 1;

    /**
     * 此字段表示的是AppInfo中backDown的值，非广告是否有效。
     */
    public static final int BACK_DOWN_FALSE = 0;

    /**
     * Values compared against AppInfo.getAdType in needShowAd and findPreferAd; an ad of any other
     * type is never chosen by findPreferAd.
     */
    public static final String AD_TYPE_WEB = "web";
    public static final String AD_TYPE_APP = "app";
    
    /**
     * Epoch milliseconds, compared directly with System.currentTimeMillis in needShowAd.
     */
    @ConfigField(key = "st")
    private long mStartTime;
    
    @ConfigField(key = "et")
    private long mEndTime;
    
    /**
     * Ads stop once mShowCount reaches this value, so a limit of 0 or less blocks every show.
     */
    @ConfigField(key="stl")
    private int mShowTimesLimit;
    
    @ConfigField(key="apps")
    private ArrayList<AppInfo> mApps;
    
    /**
     * Minimum gap in milliseconds between two shows, measured from mLastShowTime.
     */
    @ConfigField(key="si")
    private long mShowInterval;
    
    @ConfigField(key = "sd")
    private long mShowDuration;
    
    private long mLastShowTime;
    private String mImgPath;
    private String mApkPath;
    private int mShowCount;
    private String mChanel;//上一次所设置的渠道，如果当前渠道与之不同则不展示广告
    /**
     * Hash of the start time, end time, show limit and ad ids, built in resetLocalData; a change
     * resets the show count.
     */
    private String mKeyParamMd5;
    private int mPreferIndex; //mApps中优先展示的广告位置，-1表示没有可展示的广告

    public ToolBoxScreenAdConf(Context context){
        super(context);
    }
    
    public boolean apkHasDown(){
        return false;
    }

    /**
     * Records one display by stamping the time and bumping the count. commit writes synchronously,
     * so the interval and limit checks in needShowAd see the new values even after a restart.
     */
    public void setHasShow(){
        mLastShowTime = System.currentTimeMillis();
        mShowCount ++;

        SharedPreferences.Editor edit = mPreferences.edit();
        edit.putLong(KEY_LAST_SHOW, mLastShowTime);
        edit.putInt(KEY_SHOW_COUNT, mShowCount);
        edit.commit();
    }
    
    /**
     * 是否需要展示广告,服务器的数据经过本类的校验，上层直接用
     * 1.插件版本过低
     * 2.当前时间 < start time 或者当前时间 > end time
     * 3.show count >= times limit
     * 4.两次展示的时间间隔不符合要求
     * 5.无效数据(对mApps的检查、广告应用是否已安装或已下载)
     * 5.5 广告下载地址为空
     * 6.对channel的检查
     */
    public boolean needShowAd() {
        // The version check runs first; when it fails, none of the later checks or image downloads
        // happen.
        if(isInvalidVersion()){ //1
            return false;
        }

        long curTime = System.currentTimeMillis();

        // Both bounds are inclusive: a current time equal to the start or end time still passes.
        if(curTime < mStartTime || curTime > mEndTime){ //2
            return false;
        }

        if(mShowCount >= mShowTimesLimit){ //3
            return false;
        }

        // abs also blocks a show when the clock has moved back past the last show. Example:
        // interval 3600000, last show at 1000000, now 2000000, gap 1000000 < 3600000, so no show.
        // With mLastShowTime 0, the first show passes once now is at least the interval.
        if(Math.abs(curTime - mLastShowTime) < mShowInterval){//4
            return false;
        }

        if(mApps == null || mApps.size() == 0){//5.1
            return false;
        }
        
        if(mPreferIndex == -1){ //5.2
            return false;
        }

        AppInfo ai = getAdAppinfo();
        if(ai == null){ //5.4
            return false;
        }

        // A missing image starts a download and reports no show; a later call can succeed once the
        // file is in place.
        if(mImgPath == null || mImgPath.equals("")){
            downloadImage();
            return false;
        }

        File imgFile = new File(mImgPath);
        if(!imgFile.exists()){
            downloadImage();
            return false;
        }

        String imgMd5 = ai.getImgMd5();
        // The file is hashed only when the server supplied an image MD5, and the match ignores
        // case.
        if(imgMd5 != null && !imgMd5.equals("") && !imgMd5.equalsIgnoreCase(ApStateFactory.computeFileMd5(imgFile))){
            downloadImage();
            return false;
        }

        // App ads need a download URL and must be neither installed nor already downloaded
        // according to AdPackageRegistry. Web ads only need a web URL. Any other type skips both
        // branches.
        if (AD_TYPE_APP.equals(ai.getAdType())) {
            if (TextUtils.isEmpty(ai.getLocUrl())) { //5.5
                return false;
            }
            //判断是否安装
            AdPackageRegistry registry = AdPackageRegistry.getInstance(mContext);
            if (null != registry.findInstalled(ai.getPackageName())) {
                return false;
            }
            //判断是否已下载
            com.prileno.wifilocating.model.DownloadTask task = registry.findTaskByHid(ai.getHid());
            if (null != task && task.isDownloaded()) {
                return false;
            }
        } else if (AD_TYPE_WEB.equals(ai.getAdType())) {
            if (TextUtils.isEmpty(ai.getWebUrl())) {
                return false;
            }
        }

        String curChannel = GlobalApplication.getInstance().getChannelId();
        // Blocks only when the current and stored channels are both non-empty and differ. mChanel
        // is written in resetLocalData, so a channel change after the last update hides ads until
        // the next update.
        if (curChannel != null && !curChannel.equals("") && !mChanel.equals("") && !curChannel.equals(mChanel)) { //6
            return false;
        }

        return true;
    }

    public long getLastShowTime(){
        return mLastShowTime;
    }

    /**
     * Queues a download of the preferred ad's image into AppConfig.adDir with no notification and
     * hands this config and the ad to AdImageCallback.
     */
    private void downloadImage() {
		AppInfo adAppinfo = getAdAppinfo();
        DownloadTask task = new DownloadTask(adAppinfo.getImgUrl(), AppConfig.adDir, NotifyMode.None, false, true);
        DownloadManager2.getInstance(mContext).downloadWithListener(task, new AdImageCallback(this, adAppinfo));
    }

    /**
     * Applies the same image tests as needShowAd but only answers yes or no. It also answers no
     * when there is no preferred ad, no image URL or the end time has passed, so onLoad and
     * onUpdated never fetch images for expired configs.
     */
    private boolean needDownloadImage() {
        boolean result = false;
        AppInfo appInfo = getAdAppinfo();

        if (null == appInfo) {
            return result;
        }

        if (appInfo.getImgUrl() == null || appInfo.getImgUrl().equals("")) {
            return result;
        }

        if (System.currentTimeMillis() > mEndTime) {
            return result;
        }

        // 图片路径为空
        if (mImgPath == null || mImgPath.equals("")) {
            result = true;
            return result;
        }

        // 图片文件不存在
        File imgFile = new File(mImgPath);
        if (!imgFile.exists()) {
            result = true;
            return result;
        }

        // 图片文件MD5不一致
        String imgMd5 = appInfo.getImgMd5();
        if (imgMd5 != null && !imgMd5.equals("")
                && !imgMd5.equalsIgnoreCase(ApStateFactory.computeFileMd5(imgFile))) {
            result = true;
            return result;
        }

        return result;
    }

    /**
     * Builds the hash input by plain concatenation. Example: start 100, end 200, limit 3 and ads
     * "a","b" give "1002003ab". Interval and duration are not included, so changing only those
     * keeps the current show count.
     */
    private void resetLocalData() {
        StringBuilder sb = new StringBuilder();
        sb.append(mStartTime).append(mEndTime).append(mShowTimesLimit);

        if(mApps != null){
            for(AppInfo app : mApps){
                sb.append(app.getAdId());
            }
        }

        String md5 = ApStateFactory.computeStringMd5(sb.toString());
        if(!md5.equals(mKeyParamMd5)){
            mShowCount = 0;
            mKeyParamMd5 = md5;
            SharedPreferences.Editor edit = mPreferences.edit();
            edit.putInt(KEY_SHOW_COUNT, mShowCount);
            edit.putString(KEY_PARAM_MD5, mKeyParamMd5);
            edit.commit();
        }

        // A null channel is stored as "", which turns off the channel check in needShowAd.
        mChanel = GlobalApplication.getInstance().getChannelId();
        if(mChanel == null){
            mChanel = "";
        }

        getPreferences().edit().putString(KEY_CHANEL,mChanel).commit();
    }
    
    /**
     * The index refers to mApps as sorted in findPreferAd, so it stays valid only while the list
     * keeps that order.
     */
    public AppInfo getAdAppinfo(){
        return mPreferIndex == -1 ? null :mApps.get(mPreferIndex);
    }

    private void setApkPath(String apkPath) {
        mApkPath = apkPath;
        mPreferences.edit().putString(KEY_APK_PATH, mApkPath).commit();
    }

    public String getApkPath() {
        return mApkPath;
    }

    /**
     * Updates the in-memory path and persists it synchronously, so the image checks in needShowAd
     * and needDownloadImage see it.
     */
    final void setImgPath(String imgPath) {
        mImgPath = imgPath;
        getPreferences().edit().putString(KEY_IMG_PATH, imgPath).commit();
    }

    public String getImgPath() {
        return mImgPath;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public int getShowTimesLimit() {
        return mShowTimesLimit;
    }
    
    public long getShowInterval(){
        return  mShowInterval;
    }
    
    public long getShowDuration(){
        return mShowDuration;
    }

    public String getChanel() {
        return mChanel;
    }

    public String getKeyParamMd5() {
        return mKeyParamMd5;
    }

    @Override
    protected void onLoad(JSONObject data) {
        // Persisted state is restored before findPreferAd and needDownloadImage run, because both
        // read mImgPath and mApps.
        super.onLoad(data);
        SharedPreferences preferences = getPreferences();
        mLastShowTime = preferences.getLong(KEY_LAST_SHOW, 0);
        mImgPath = preferences.getString(KEY_IMG_PATH, "");
        mApkPath = preferences.getString(KEY_APK_PATH, "");
        mShowCount = preferences.getInt(KEY_SHOW_COUNT, 0);
        mChanel = preferences.getString(KEY_CHANEL, "");
        mKeyParamMd5 = preferences.getString(KEY_PARAM_MD5, "");
        findPreferAd();
        
        if (needDownloadImage()) {
            downloadImage();
        }
    }

    @Override
    protected void onPrepareUpdate() {
        super.onPrepareUpdate();
    }

    @Override
    protected void onUpdated(JSONObject data) {
        super.onUpdated(data);
        
        // The hash and channel are refreshed before the ad is reselected, so the show count reset
        // applies to the new ad list.
        resetLocalData();
        findPreferAd();
        
        if (needDownloadImage()) {
            downloadImage();
        }
    }

    /**
     * Sorts mApps in place with AdPriorityComparator, then takes the first web ad or the first app
     * ad whose package is not among the installed non-system packages. If no entry qualifies,
     * mPreferIndex stays -1.
     */
    private void findPreferAd(){
        if(mApps == null || mApps.size() == 0){
            mPreferIndex = -1;
            getPreferences().edit().putInt(KEY_PREFER_INDEX, -1).commit();
            return;
        }
        
        Collections.sort(mApps, new AdPriorityComparator(this));
        
        //收集已安装的非系统应用包名
        PackageManager pm = GlobalApplication.getInstance().getPackageManager();
        List<PackageInfo> packages = pm.getInstalledPackages(0);
        List<String> installedPackages = new ArrayList<String>();
        for(PackageInfo p : packages){
            // System packages are left out of the set, so an app ad naming a system package counts
            // as not installed.
            if((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0){
                continue;
            }
            installedPackages.add(p.packageName);
        }
        
        mPreferIndex = -1;
        
        //取第一个网页广告或未安装应用的广告
        int size = mApps.size();
        for(int i = 0; i < size; i ++){
            AppInfo app = mApps.get(i);
            
            if(AD_TYPE_WEB.equals(app.getAdType())){
                mPreferIndex = i;
                break;
            }
            if(AD_TYPE_APP.equals(app.getAdType())){
                if(!installedPackages.contains(app.getPackageName())){
                    mPreferIndex = i;
                    break;
                }
            }
        }
    }

    /**
     * APP信息。
     */
    public static class AppInfo {

        @JSONField(name = "adTitle")
        private String mAdTitle;

        @JSONField(name = "adId")
        private String mAdId;

        @JSONField(name = "adType")
        private String mAdType;

        @JSONField(name = "title")
        private String mTitle;

        @JSONField(name = "hid")
        private String mHid;

        @JSONField(name = "packageName")
        private String mPackageName;

        @JSONField(name = "locUrl")
        private String mLocUrl;

        @JSONField(name = "icon")
        private String mIcon;

        @JSONField(name = "md5")
        private String mMD5;

        @JSONField(name = "readableFileSize")
        private String mReadableFileSize;

        /**
         * Holds BACK_DOWN_TRUE or BACK_DOWN_FALSE as described by the constants above.
         */
        @JSONField(name = "backDown")
        private int mIsBackDown;

        @JSONField(name = "order")
        private int mOrder;

        @JSONField(name = "urlPrefix")
        private String mUrlPrefix;

        @JSONField(name = "webUrl")
        private String mWebUrl;

        @JSONField(name = "imgMd5")
        private String mImgMd5;

        @JSONField(name = "imgUrl")
        private String mImgUrl;

        public String getAdTitle() {
            return mAdTitle;
        }

        public String getAdId() {
            return mAdId;
        }

        public String getTitle() {
            return mTitle;
        }

        public String getLocUrl() {
            return mLocUrl;
        }

        public String getIcon() {
            return mIcon;
        }

        public String getMD5() {
            return mMD5;
        }

        public int getIsBackDown() {
            return mIsBackDown;
        }

        public int getOrder() {
            return mOrder;
        }

        public String getImgMd5() {
            return mImgMd5;
        }

        public String getImgUrl() {
            return mImgUrl;
        }

        public String getPackageName() {
            return mPackageName;
        }

        public String getHid() {
            return mHid;
        }

        public String getAdType() {
            return mAdType;
        }

        public String getUrlPrefix() {
            return mUrlPrefix;
        }

        public String getReadableFileSize() {
            return mReadableFileSize;
        }

        public String getWebUrl() {
            return mWebUrl;
        }

        public void setAdTitle(String adTitle) {
            mAdTitle = adTitle;
        }

        public void setAdId(String adId) {
            mAdId = adId;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public void setHid(String hid) {
            mHid = hid;
        }

        public void setPackageName(String packageName) {
            mPackageName = packageName;
        }

        public void setLocUrl(String locUrl) {
            mLocUrl = locUrl;
        }

        public void setIcon(String icon) {
            mIcon = icon;
        }

        public void setMD5(String mD5) {
            mMD5 = mD5;
        }

        public void setIsBackDown(int isBackDown) {
            mIsBackDown = isBackDown;
        }

        public void setOrder(int order) {
            mOrder = order;
        }

        public void setImgMd5(String imgMd5) {
            mImgMd5 = imgMd5;
        }

        public void setImgUrl(String imgUrl) {
            mImgUrl = imgUrl;
        }

        public void setAdType(String adType) {
            mAdType = adType;
        }

        public void setUrlPrefix(String urlPrefix) {
            mUrlPrefix = urlPrefix;
        }

        public void setReadableFileSize(String readableFileSize) {
            mReadableFileSize = readableFileSize;
        }

        public void setWebUrl(String webUrl) {
            mWebUrl = webUrl;
        }
    }
}
