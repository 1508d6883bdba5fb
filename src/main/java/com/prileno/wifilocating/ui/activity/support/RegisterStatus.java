/*
 * WifiPortalManager's lifecycle flag: while running, new requests only queue their callback until
 * release sets finished.
 */
package com.prileno.wifilocating.ui.activity.support;

public enum RegisterStatus {
	running, finished, none
}
