/*
 * Posted to the main-thread handler by startMonitoring. It registers the monitor's USB receiver
 * with the application for USB state broadcasts, which keep usbConnected up to date.
 */
package com.prileno.wifilocating.receiver;

import android.content.IntentFilter;

import com.prileno.wifilocating.application.GlobalApplication;

final class ReceiverRegisterTask implements Runnable {
    final UsbInstallMonitor outer;

    ReceiverRegisterTask(UsbInstallMonitor outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.hardware.usb.action.USB_STATE");
        GlobalApplication.getInstance().registerReceiver(outer.usbReceiver, intentFilter);
    }
}
