/*
 * A plain record for one backed-up network, holding its ssid, password, bssid, network id,
 * security string and valid flag.
 */
package com.prileno.wifilocating.ui.activity;

final class BackupItem
{
	String ssid;

	String password;

	String bssid;

	int networkId;

	String security;

	boolean valid;

	final GetBackUpListActivity owner;

	BackupItem(GetBackUpListActivity getBackUpListActivity)
	{
		this.owner = getBackUpListActivity;
	}
}
