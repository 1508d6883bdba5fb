package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.ui.activity.support.WeixinToastManager;

/**
 * Receives "follow_our_weixin" (the more tab, the notification's NotifyAssActivity, the pushed
 * tip of the home screen) and shows the WeChat overlay; "showcb" tells a pushed tip, whose
 * closing is kept as "never again".
 */
public final class FollowWeixinReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WeixinToastManager.getInstance().show(intent.getBooleanExtra("showcb", false));
    }
}
