package com.prileno.wifilocating.ui.activity.support;

import com.elbebex.coop.utils.AdShowListener;
import com.elbebex.coop.utils.AdShowType;

/**
 * Listener that only forwards callback events to CoopFeatureFlags.reportEvent.
 */
final class CoopLogCallback extends AdShowListener {
	@Override
	public final void onCallback(AdShowType ytype, String adType) {
		CoopFeatureFlags.reportEvent(adType);
	}
}
