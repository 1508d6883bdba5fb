package com.elbebex.coop.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * 横幅广告视图。<br>
 * Binds to a layout whose children are, in order, the container the platform's ad view goes in,
 * a placeholder shown once an ad arrives and the close button. Subclasses create the platform
 * view in setup and rebuild it in refresh.
 */
public abstract class BannerView {

    protected Activity activity;
    public AdPlatform adType;
    public AdIds adId;
    public AdState status = AdState.unknown;
    protected AdCallback callback;
    public ViewGroup container;
    public View placeholder;
    public View closeButton;

    public BannerView(Activity activity, AdPlatform adType) {
        this.activity = activity;
        this.adType = adType;
    }

    public void setup(View view, AdIds id, AdCallback callback) {
        ViewGroup root = (ViewGroup) view;
        this.container = (ViewGroup) root.getChildAt(0);
        this.placeholder = root.getChildAt(1);
        this.closeButton = root.getChildAt(2);
        this.closeButton.setOnClickListener(new BannerCloseListener(this));
        this.adId = id;
        this.callback = callback;
    }

    /**
     * Called when the screen shows again.
     */
    public void refresh() {
    }

    public void destroy() {
        this.status = AdState.destroyed;
    }

    /**
     * Reports the loaded ad to the callback with its position name.
     */
    public final void notifyLoaded() {
        if (this.callback != null) {
            this.callback.onLoad(this.adId.name());
        }
    }
}
