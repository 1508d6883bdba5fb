/*
 * Posted by stopMonitoring to the main thread. It unregisters the same USB receiver instance that
 * ReceiverRegisterTask registered.
 */
package com.prileno.wifilocating.receiver;

import com.prileno.wifilocating.application.GlobalApplication;

final class ReceiverUnregisterTask implements Runnable {
    final UsbInstallMonitor outer;

    ReceiverUnregisterTask(UsbInstallMonitor outer) {
        this.outer = outer;
    }

    @Override
    public final void run() {
        GlobalApplication.getInstance().unregisterReceiver(outer.usbReceiver);
    }
}
