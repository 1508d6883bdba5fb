/*
 * Base state for one ad (hidden flag, activity, event listener and placement type), plus hook
 * methods that do nothing until a subclass overrides them.
 */
package com.elbebex.coop.utils;

import android.app.Activity;
import android.view.View;

/**
 * 
 * 单个广告的基础组件。<br>
 * 
 */
public abstract class AdComponent {

    protected boolean hidden = false;
    protected Activity activity;
    protected AdEventListener listener;
    protected AdIds bannerType;

    public void onInit() { }
    
    public void load(Activity activity, View root) { }

    public final void setListener(AdEventListener listener) {
        this.listener = listener;
    }

    protected void onEvent(AdEvent event) { }

    /**
     * The argument means visible, so passing true clears hidden and passing false sets it.
     */
    public void setHidden(boolean visible) {
        this.hidden = !visible;
    }

    public void loadBanner(Activity activity, View root, AdIds bannerType) {
        
    }
    
    
}
