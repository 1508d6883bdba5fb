/*
 * Ad event listener that only passes each detail event's type string to
 * CoopFeatureFlags.reportEvent.
 */
package com.prileno.wifilocating.ui.activity.support;

import com.elbebex.coop.utils.AdEventListener;
import com.elbebex.coop.utils.AdEvent;

final class CoopLogCallback extends AdEventListener {
	@Override
	public final void onEventDetail(AdEvent ytype, String adType) {
		CoopFeatureFlags.reportEvent(adType);
	}
}
