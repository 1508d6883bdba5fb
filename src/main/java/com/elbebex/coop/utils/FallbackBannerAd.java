/*
 * The AdTracker that AdManager creates when no controller is set. It ignores events, always passes
 * true to the superclass setHidden, and forwards clicks to the listener. On load it binds the root
 * only when showIfEnabled returns false.
 */
package com.elbebex.coop.utils;

import android.app.Activity;
import android.view.View;

/**
 * 
 * 默认的 Ad Controller。<br>
 * 
 */
public final class FallbackBannerAd extends AdTracker {

	@Override
	public final void onInit() { }

	@Override
	public final void load(Activity activity, View root) {
		boolean showdefault = !showIfEnabled(activity, root);
		if (showdefault)
			bind(activity, root);
	}

	@Override
	protected final void onEvent(AdEvent event) { }

	@Override
	public final void setHidden(boolean visible) {
		super.setHidden(true);
	}

	@Override
	protected final void handleClick() {
		if(listener != null)
			listener.onEvent(AdEvent.click);
	}

	@Override
	public final void loadBanner(Activity activity, View root, AdIds bannerType) {
		this.bannerType = bannerType;
		load(activity, root);
	}

}
