/*
 * An empty interface; TabSwitchListener holds a field of this type.
 */
package com.prileno.wifilocating.ui.activity;

public interface OnTabChangeListener
{
}
