/*
 * Central holder for ad objects, reached through the static getInstance. getController and
 * getBannerAd build a default object on first request when none is set, so they never return null.
 * getExtra reads an optional map and yields null when the map or the key is absent;
 * CloseButtonTask reads close-button resource ids from it.
 */
package com.elbebex.coop.utils;

import java.util.HashMap;

/**
 * 
 * 广告管理器（引擎）。<br>
 * 
 */
public class AdManager {
	
	protected static AdManager instance;
	/**
	 * 获取唯一的 AdManager。
	 */
	public static AdManager getInstance() { return instance; }
	
	private HashMap<String, Object> extras;
	/**
	 * 获取一个扩展数据。<br>
	 */
	public final Object getExtra(String key) {
		return extras == null ? null : extras.get(key); 
	}

	private AdTracker controller;
	/**
	 * 获取广告控制器（{@link AdTracker}）。<br>
	 */
	public final AdTracker getController() {
		if (controller == null) 
			controller = new FallbackBannerAd();
		return controller;
	}

	private BannerAd bannerAd;
	/**
	 * 设置具体广告组件（{@link BannerAd}）。<br>
	 */
	public final void setBannerAd(BannerAd ad) {
		bannerAd = ad;
	}
	/**
	 * 获取具体广告组件（{@link BannerAd}）。<br>
	 */
	public final BannerAd getBannerAd() {
		if (bannerAd == null)
			bannerAd = new DefaultBannerAd(this);
		return bannerAd;
	}

}
