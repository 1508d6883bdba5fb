/*
 * WiFi listener for ChinaNetDemoActivity that reacts only to state changes. Once ChinaNet is
 * connected, it sends message 100 with a text note to the activity's messageHandler and stops
 * WifiUtil's scan. A disconnect and every other callback send nothing.
 */
package com.prileno.wifilocating.chinanet;

import android.os.Message;

import com.nordetra.api.ctwifi.WifiUtil;
import com.nordetra.api.ctwifi.WifiUtil.IWifiListener;

public final class ChinaNetWifiListener implements IWifiListener {

    final ChinaNetDemoActivity activity;

    public ChinaNetWifiListener(ChinaNetDemoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnSetRSSI(int rssi) {
    }

    @Override
    public void OnLinkSpeed(int linkSpeed) {
    }

    @Override
    public void onWifiDisable() {
    }

    @Override
    public void onObtainIp() {
    }

    @Override
    public void onStateChange(boolean isConnectedChinanet) {
        if (isConnectedChinanet) {
            activity.messageHandler.sendMessage(Message.obtain(activity.messageHandler, 100, "已连接ChinaNet"));
            WifiUtil.getInstance().StopScan();
        }
    }
}
