/*
 * Creates and drives an ad banner view from ProxyRegistry inside a given container, unless a
 * feature flag or the banner config for that position turns it off. When it is off, bannerAd stays
 * null and show and hide do nothing. The banner's load, error and click event strings are passed
 * to CoopFeatureFlags.reportEvent.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.app.Activity;
import android.view.View;

import com.elbebex.coop.manager.ProxyRegistry;
import com.elbebex.coop.utils.AdIds;
import com.elbebex.coop.utils.BannerView;
import com.elbebex.coop.utils.AdCallback;
import com.elbebex.wifilocating.common.config.BannerAdConf;
import com.elbebex.wifilocating.common.config.ConfigHolder;

/**
 * 银幕广告控制器
 */
public final class BannerAdController {

    private BannerView bannerAd = null;

    /**
     * 构造实例的同时尝试加载广告
     * @param container 放置广告容器
     * @param adId      广告位置
     */
    public BannerAdController(Activity activity, View container, AdIds adId) {
        if (!CoopFeatureFlags.isBbxBannerEnabled()) {
            return;
        }

        // Only banner_news and banner_bbx are gated by BannerAdConf; other ids go straight to
        // creating the view.
        switch (adId) {
            case banner_news:
                if (!ConfigHolder.getInstance(activity).getManager().getConf(BannerAdConf.class).needNewsBanner()) {
                    return;
                }
                break;
            case banner_bbx:
                if (!ConfigHolder.getInstance(activity).getManager().getConf(BannerAdConf.class).needAppBoxBanner()) {
                    return;
                }
                break;
            default:
                break;
        }

        // If createAdView returns null, the controller stays inert.
        bannerAd = ProxyRegistry.getInstance().createAdView(activity);
        if (bannerAd != null) {
            bannerAd.setup(container, adId, new AdCallback() {
                @Override
                public final void onLoad(String event) {
                    CoopFeatureFlags.reportEvent(event);
                }

                @Override
                public final void onError(String event) {
                    CoopFeatureFlags.reportEvent(event);
                }

                @Override
                public final void onClick(String event) {
                    CoopFeatureFlags.reportEvent(event);
                }
            });
        }
    }

    /**
     * 显示广告
     */
    public final void show() {
        if (bannerAd != null) {
            // Showing works by asking the existing banner to refresh.
            bannerAd.refresh();
        }
    }

    /**
     * 隐藏广告
     */
    public final void hide() {
        if (bannerAd != null) {
            // hide calls destroy on the banner rather than changing its visibility.
            bannerAd.destroy();
        }
    }
}
