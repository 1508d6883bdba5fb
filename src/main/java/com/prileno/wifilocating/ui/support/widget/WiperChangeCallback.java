/*
 * Callback type with no methods, accepted by WiperSwitch_AutoConnAp.setOnChangedListener.
 */
package com.prileno.wifilocating.ui.support.widget;

public interface WiperChangeCallback {
}
