package com.prileno.wifilocating.application;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.elbebex.coop.manager.AdRegistry;
import com.elbebex.coop.manager.ProxyRegistry;
import com.elbebex.wifilocating.common.config.ConfUpdateListener;
import com.elbebex.wifilocating.common.config.ConfigHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.prileno.wifilocating.adwords.ApRepository;
import com.prileno.wifilocating.adwords.AppPreferences;
import com.prileno.wifilocating.adwords.RemoteApi;
import com.prileno.wifilocating.adwords.SavedNetworkStore;
import com.prileno.wifilocating.service.StickyService;
import com.prileno.wifilocating.ui.activity.support.CoopFeatureFlags;
import com.prileno.wifilocating.ui.activity.support.CrashHandler;

/**
 * 应用入口：持有全局单例（设置、配置、AP 位置仓库）并提供设备与版本信息。
 */
public class GlobalApplication extends Application {

    private static GlobalApplication instance;

    private AppPreferences appPreferences;
    private ApRepository apRepository;
    private final SavedNetworkStore savedNetworkStore = new SavedNetworkStore();
    private String imei;
    private String channelId;

    public static GlobalApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        CrashHandler.getInstance().install(this);
        CoopFeatureFlags.loadFlags(this);
        new Thread() {
            @Override
            public void run() {
                CrashHandler.getInstance().cleanupReports();
            }
        }.start();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        ConfigHolder.getInstance(this);
        StickyService.registerListener(new ConfUpdateListener());
        AdRegistry.initialize();
        ProxyRegistry.initialize();
        RemoteApi.postMapInit(new Handler());
    }

    /** The app's one settings store, kept in the default shared preferences. */
    public final synchronized AppPreferences getAppPreferences() {
        if (appPreferences == null) {
            appPreferences = new AppPreferences(PreferenceManager.getDefaultSharedPreferences(this));
        }
        return appPreferences;
    }

    public final synchronized ApRepository getApRepository() {
        if (apRepository == null) {
            apRepository = new ApRepository(getAppPreferences());
        }
        return apRepository;
    }

    /** The networks backed up in the cloud. */
    public final SavedNetworkStore getSavedNetworkStore() {
        return savedNetworkStore;
    }

    /** The channel this build is shipped for: the manifest meta-data "channel", "" when absent. */
    public final String getChannelId() {
        if (channelId == null) {
            channelId = "";
            try {
                ApplicationInfo info = getPackageManager().getApplicationInfo(getPackageName(),
                        PackageManager.GET_META_DATA);
                if (info.metaData != null && info.metaData.get("channel") != null) {
                    channelId = String.valueOf(info.metaData.get("channel"));
                }
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return channelId;
    }

    /** The channel of the first install, kept in the settings from the first start on. */
    public final String loadChannel() {
        AppPreferences prefs = getAppPreferences();
        if (TextUtils.isEmpty(prefs.getInitChannel())) {
            prefs.setInitChannel(getChannelId());
        }
        return prefs.getInitChannel();
    }

    public final String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public final int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private PackageInfo getPackageInfo() {
        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** The phone's IMEI, "" when the system gives none. */
    public final String getImei() {
        if (imei == null) {
            String id = null;
            try {
                id = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
            }
            imei = id == null ? "" : id;
        }
        return imei;
    }

    public final WifiManager getWifiManager() {
        return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public final ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public final AlarmManager getAlarmManager() {
        return (AlarmManager) getSystemService(Context.ALARM_SERVICE);
    }

    public final void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
