/*
 * Callback taking a WiperSwitch together with its checked state.
 */
package com.prileno.wifilocating.ui.support.widget;

public interface WiperSwitchListener {
    void onChanged(WiperSwitch wiperSwitch, boolean checked);
}
