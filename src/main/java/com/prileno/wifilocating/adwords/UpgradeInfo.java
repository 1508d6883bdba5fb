package com.prileno.wifilocating.adwords;

/**
 * 新版本信息；versionCode 为 -1 表示获取失败。
 */
public final class UpgradeInfo {
    public int versionCode = -1;
    /** What's new, as HTML. */
    public String description;
    public String downloadUrl;
    public String md5;
    /** "F" for a forced update. */
    public String updateType;
}
