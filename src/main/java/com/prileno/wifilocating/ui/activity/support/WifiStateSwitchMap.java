/*
 * An empty final class with no fields or methods.
 */
package com.prileno.wifilocating.ui.activity.support;

final class WifiStateSwitchMap
{
}
