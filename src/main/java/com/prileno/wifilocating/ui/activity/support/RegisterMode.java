/*
 * Which flow WifiPortalManager is running. It picks the reply sent for msgFixUhid and
 * msgSessionReady.
 */
package com.prileno.wifilocating.ui.activity.support;

public enum RegisterMode {
	sim, vcd, simvcd, nick, none
}
