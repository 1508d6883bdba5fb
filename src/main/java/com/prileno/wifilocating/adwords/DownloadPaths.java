package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.application.GlobalApplication;
import com.prileno.wifilocating.util.AppConfig;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

/**
 * 应用升级：查询新版本信息，以及升级包的保存位置。
 */
public final class DownloadPaths {

    /** Asks the server for the latest version; versionCode stays -1 when that fails. */
    public static UpgradeInfo fetchLatestVersionInfo() {
        UpgradeInfo info = new UpgradeInfo();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pid", "checkversion");
        JSONObject json = RemoteCalls.callSigned(RemoteCalls.apiUrl(), params);
        if (RemoteCalls.isSuccess(json)) {
            info.versionCode = json.optInt("versionCode", -1);
            info.description = json.optString("description");
            info.downloadUrl = json.optString("downloadUrl");
            info.md5 = json.optString("md5");
            info.updateType = json.optString("updateType");
        }
        return info;
    }

    public static int getVersionCode() {
        return GlobalApplication.getInstance().getVersionCode();
    }

    public static String getDownloadDir() {
        return AppConfig.apkDir;
    }

    public static String getApkFileName() {
        return "WiFiLocating_upgrade.apk";
    }

    public static String getUpgradeApkPath() {
        return getDownloadDir() + File.separator + getApkFileName();
    }
}
