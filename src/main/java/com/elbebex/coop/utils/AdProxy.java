package com.elbebex.coop.utils;

import android.app.Activity;

import java.util.HashMap;

/**
 * 广告平台代理，由 ProxyRegistry 按类名加载。<br>
 * Registers itself in the registry's map and builds the banner views of its platform.
 */
public abstract class AdProxy {

    public abstract void register(HashMap<String, AdProxy> proxies);

    public abstract BannerView createView(Activity activity);
}
