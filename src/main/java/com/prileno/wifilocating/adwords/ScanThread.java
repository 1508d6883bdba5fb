/*
 * Thread that runs the owner's loadConfig off the main thread and sends message 1 only when it
 * returns true.
 */
package com.prileno.wifilocating.adwords;

final class ScanThread extends Thread {
    final LocateHandler scanner;

    ScanThread(LocateHandler scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        if (scanner.owner.loadConfig()) {
            scanner.owner.handler.sendEmptyMessage(1);
        }
    }
}
