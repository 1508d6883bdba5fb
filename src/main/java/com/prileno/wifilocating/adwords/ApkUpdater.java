package com.prileno.wifilocating.adwords;

import android.app.Activity;
import android.view.View;

/**
 * 安全页的推广位：持有绑定的两个推广视图。本版本没有可推广的应用，
 * 推广位不显示，也不会弹出推广对话框。
 */
public final class ApkUpdater {
    private static ApkUpdater instance;

    private Activity activity;
    private View promoView;
    private View logoView;

    public static synchronized ApkUpdater getInstance() {
        if (instance == null) {
            instance = new ApkUpdater();
        }
        return instance;
    }

    public final void bind(Activity activity, View promoView, View logoView) {
        this.activity = activity;
        this.promoView = promoView;
        this.logoView = logoView;
    }

    public final void refresh() {
        if (promoView != null) {
            promoView.setVisibility(View.GONE);
        }
        if (logoView != null) {
            logoView.setVisibility(View.GONE);
        }
    }

    /** The page goes away: no dialog is open, so only the bound views are let go. */
    public final void dismissDialog() {
        activity = null;
        promoView = null;
        logoView = null;
    }
}
