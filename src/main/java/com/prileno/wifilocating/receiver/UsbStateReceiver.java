/*
 * Receiver for USB state broadcasts, registered by ReceiverRegisterTask. It copies the connected
 * extra into the monitor's usbConnected, restarts the installer watcher on each connect, and stops
 * monitoring once the configured end time has passed.
 */
package com.prileno.wifilocating.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class UsbStateReceiver extends BroadcastReceiver {
    final UsbInstallMonitor outer;

    UsbStateReceiver(UsbInstallMonitor outer) {
        this.outer = outer;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.hardware.usb.action.USB_STATE".equals(action)) {
            Bundle bun = intent.getExtras();
            // Broadcasts without the connected extra leave usbConnected unchanged. A disconnect
            // needs no explicit stop, because the watcher loop exits once usbConnected is false.
            if (bun.containsKey("connected")) {
                boolean connected = bun.getBoolean("connected");
                outer.usbConnected = connected;
                //当USB连接时，才需要开启轮询线程
                if (connected) {
                    //再次开启InstallerWatcher线程轮询activity，用来获得installer的时间
                    outer.restartWatcher();
                }
                //超过监控结束时间则停止监听
                long et = outer.config.getEndTime();
                long nowtime = System.currentTimeMillis();
                // Checked on every USB state change, so an expired window is stopped even if no
                // install event arrives.
                if (nowtime > et) {
                    outer.stopMonitoring();
                }
            }
        }
    }


}
