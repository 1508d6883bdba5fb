/*
 * Contract pairing a check of whether a refresh may start with the refresh action itself.
 */
package com.prileno.wifilocating.ui.support;

public interface RefreshCallback {

	boolean canRefresh();

	void onRefresh();
}
