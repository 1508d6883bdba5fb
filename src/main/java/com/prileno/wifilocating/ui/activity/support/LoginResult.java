/*
 * Outcomes that WifiPortalManager passes to BaseHandler.onResult when a registration flow ends.
 */
package com.prileno.wifilocating.ui.activity.support;

public enum LoginResult {
	sim_dhid_failed, vcd_dhid_failed, sim_uhid_failed, sim_uhid_success, vcd_uhid_failed, vcd_uhid_success
}
