package com.prileno.wifilocating.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Opens and shares to WeChat through its launcher and share intents.
 */
public final class WeChatShare {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static WeChatShare instance;

    public static synchronized WeChatShare getInstance() {
        if (instance == null) {
            instance = new WeChatShare();
        }
        return instance;
    }

    /** WeChat is installed. */
    public boolean isWeChatAvailable(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void openWeChat(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }

    /** Sends text to WeChat's share screen. */
    public void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(WECHAT_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
