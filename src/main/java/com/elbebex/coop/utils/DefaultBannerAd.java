/*
 * A BannerAd with no overrides that only keeps the AdManager passed in.
 */
package com.elbebex.coop.utils;

/**
 * 
 * 默认的 BannerAd（无具体实现）。<br>
 * 
 */
final class DefaultBannerAd extends BannerAd {

	final AdManager manager;

	DefaultBannerAd(AdManager manager) {
		this.manager = manager;
	}

}
