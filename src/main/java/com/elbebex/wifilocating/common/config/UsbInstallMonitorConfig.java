/*
 * Holds USB install monitoring settings: a time window, a maximum interval, a '#'-joined package
 * list with parallel force and log-only flags, and a whitelist kept locally in SharedPreferences.
 * Lookups encrypt the package name with CipherFactory cipher 0 and lowercase it. Server list
 * entries are lowercased and compared directly against these encrypted lookups. onLoad restores
 * the whitelist and builds the flag sets, and onUpdated rebuilds the sets and starts
 * UsbInstallMonitor if the current time falls within its window.
 */
package com.elbebex.wifilocating.common.config;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.elbebex.wifilocating.common.config.annotation.ConfigDefinition;
import com.elbebex.wifilocating.common.config.annotation.ConfigField;
import com.prileno.wifilocating.receiver.UsbInstallMonitor;
import com.prileno.wifilocating.util.CipherFactory;

import java.util.HashSet;
import java.util.Locale;

/**
 * USB安装监控配置，包含拦截名单、只上报名单及本地白名单
 */
@ConfigDefinition(key = "uim", name = "u_i_m_conf")
public class UsbInstallMonitorConfig extends BaseConfig {
	private static final String TAG = UsbInstallMonitorConfig.class.getSimpleName();

	@ConfigField(key = "st")
	private long mStartTime;
	
	@ConfigField(key = "et")
	private long mEndTime;
	
	@ConfigField(key = "mi")
	private long mMaxInterval;

    /**
     * 不做拦截的白名单（加密后的包名）
     */
    private HashSet<String> mWhiteSet = new HashSet<>();

	// 格式 #分隔 如：比如A#B#C
	@ConfigField(key = "pkgs")
	private String mPkgList;
	
	
	// 格式 #分隔 如：0#1#1 (此三个包是否拦截)
	@ConfigField(key = "f")
	private String mIsForce;

	// 格式 #分隔 如：true#false#false (只更新log，不做任何拦截)
	@ConfigField(key = "lo")
	private String mLogOnly;

	private HashSet<String> mForceSet = new HashSet<>();
	private HashSet<String> mLogOnlySet = new HashSet<>();
	
	private static final String KEY_WHITE_LIST = "wlist";

	/**
	 * 3000 ms, applied in onInit when the server supplies no "mi".
	 */
	private static final long MAX_INTERVAL_DEFAULT = 3 * 1000L;
	private static final String SPLIT = "#";
	private static final String FORCE_VALUE = "1";

	public UsbInstallMonitorConfig(Context context) {
		super(context);
	}
    @Override
    protected void onInit() {
        // mLogOnly is left unset here, so initSpecialSet treats a null value as no log-only
        // packages.
        mStartTime = 0;
		mEndTime = 0;
		mMaxInterval = MAX_INTERVAL_DEFAULT;
		mPkgList = "";
        mIsForce = "";
    }

	@Override
    protected void onLoad(JSONObject data) {
        super.onLoad(data);
        String wlist = getPreferences().getString(KEY_WHITE_LIST, "");
        for(String pkg : wlist.split(SPLIT)){
            mWhiteSet.add(pkg);
        }
        initSpecialSet();
        
    }

	private void initSpecialSet(){
		// Sets are cleared first so an update fully replaces the previous flags instead of merging
		// with them.
		mForceSet.clear();
		mLogOnlySet.clear();

        String[] pkgList = mPkgList.split(SPLIT);
        String[] forceList = mIsForce.split(SPLIT);
		// "lo" is optional: without it no package is log-only
		String[] log = (mLogOnly == null ? "" : mLogOnly).split(SPLIT);

        // Flags apply only when the list lengths match; "A#B#C" with "0#1" adds nothing. Only the
        // exact value "1" forces.
        if(pkgList.length == forceList.length){
            int len = forceList.length;
            for(int i=0;i<len;i++){
                if(FORCE_VALUE.equals(forceList[i])){
                    mForceSet.add(pkgList[i].toLowerCase(Locale.getDefault()));
                }
            }
        }

		if(pkgList.length == log.length){
			int len = log.length;
			for(int i = 0; i < len; i++){
				// parseBoolean accepts "true" in any letter case; every other value means not
				// log-only.
				if(Boolean.parseBoolean(log[i])){
					mLogOnlySet.add(pkgList[i].toLowerCase(Locale.getDefault()));
				}
			}
		}
    }

    @SuppressLint("NewApi")
	private void saveWhiteList(){
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for(String pkg : mWhiteSet){
            if(i > 0){
                sb.append(SPLIT);
            }
            sb.append(pkg);
            i++;
        }

        SharedPreferences pref = mPreferences;
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_WHITE_LIST, sb.toString());
        // apply writes asynchronously on API 9 and above; older devices use a blocking commit.
        if(Build.VERSION.SDK_INT >= 9){
            editor.apply();
        }else{
            editor.commit();
        }
    }

    @Override
    protected void onUpdated(JSONObject data) {
        super.onUpdated(data);
        initSpecialSet();
        
        //配置更新后手动开启监控
        UsbInstallMonitor.getInstance().startIfInWindow();
    }

    /**
     * 是否需要拦截
     * @param pkg 被安装的包名
     */
    public boolean needWarnning(String pkg){
        // Log-only wins over force, and force wins over the whitelist. Any other package warns
        // unless it is whitelisted. Example: a package in both the force set and the whitelist
        // warns, while one that is both log-only and forced does not. If encryption throws, the
        // result is no warning.
        boolean needW = false;
        String encrypted;
        try {
            encrypted = CipherFactory.getCipher(0).encrypt(pkg).toLowerCase(Locale.getDefault());
        } catch (Exception e) {
            return needW;
        }

		if(!mLogOnlySet.contains(encrypted)) { // 不在只上报的名单，才可能做弹窗/清除动作
			if (mForceSet.contains(encrypted)) { // 强拦截
				needW = true;
			} else if (!mWhiteSet.contains(encrypted)) {
				needW = true;
			}
		}

        return needW;
    }

	/**
	 * 对包名判断，是否只上报日志而不做拦截。
	 * @param pkg 被安装的包名
     */
	public boolean needUpLog(String pkg){
		boolean upLog = false;
		String encrypted;
		try {
			// Uses the same encryption as needWarnning, so the two checks agree on which packages
			// are log-only.
			encrypted = CipherFactory.getCipher(0).encrypt(pkg).toLowerCase(Locale.getDefault());
		} catch (Exception e) {
			return upLog;
		}

		if(mLogOnlySet.contains(encrypted)) {
			upLog = true;
		}

		return upLog;
	}

    public long getStartTime(){
        return mStartTime;
    }

    public String[] getPkgList(){
        // An empty or null list gives an empty array instead of one empty element.
        return TextUtils.isEmpty(mPkgList) ? new String[0] : mPkgList.split("#");
    }

	public void addToWhiteList(String pkg){
		String encrypted = "";
		try {
			encrypted = CipherFactory.getCipher(0).encrypt(pkg).toLowerCase(Locale.getDefault());
		} catch (Exception e) {
			return;
		}
		// Prefs are rewritten only when the set actually grew, so adding a package twice costs no
		// write.
		int size = mWhiteSet.size();
		mWhiteSet.add(encrypted);
		if(mWhiteSet.size() != size){
			saveWhiteList();
		}
	}

	public long getEndTime(){
		return mEndTime;
	}
	
	public long getMaxInterval(){
		return mMaxInterval;
	}

}
