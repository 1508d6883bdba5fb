/*
 * A callback whose onEvent does nothing unless a subclass overrides it.
 */
package com.prileno.wifilocating.ui.support;

public abstract class WindowEventListener {

	public void onEvent() {
	}
}
