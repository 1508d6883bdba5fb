/*
 * Wi-Fi listener for ChinaNetAutoConnectActivity that acts only on state changes: once a ChinaNet
 * connection is reported, it stops the shared WifiUtil scan. The link speed, RSSI, IP and disable
 * callbacks do nothing.
 */
package com.prileno.wifilocating.chinanet;

import com.nordetra.api.ctwifi.WifiUtil;

public final class WifiScanListener implements WifiUtil.IWifiListener
{
	final ChinaNetAutoConnectActivity activity;

	public WifiScanListener(ChinaNetAutoConnectActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void OnLinkSpeed(int linkSpeed)
	{
	}

	@Override
	public final void OnSetRSSI(int rssi)
	{
	}

	@Override
	public final void onObtainIp()
	{
	}

	@Override
	public final void onStateChange(boolean isConnectedChinanet)
	{
		if (isConnectedChinanet)
			WifiUtil.getInstance().StopScan();
	}

	@Override
	public final void onWifiDisable()
	{
	}
}
