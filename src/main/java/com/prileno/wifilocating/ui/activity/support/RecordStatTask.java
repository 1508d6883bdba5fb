/*
 * Runnable that carries the arguments of one recordStatAsync call, along with the ApMagicStat
 * instance that created it, and runs the static ApMagicStat.recordStat with them when the handler
 * executes it.
 */
package com.prileno.wifilocating.ui.activity.support;

final class RecordStatTask implements Runnable {
    final ApMagicStat stat;
    final String bssid;
    final boolean connected;
    final String errType;
    final String ssid;

    RecordStatTask(ApMagicStat stat, String bssid, String ssid, boolean connected, String errType) {
        this.stat = stat;
        this.bssid = bssid;
        this.ssid = ssid;
        this.connected = connected;
        this.errType = errType;
    }

    @Override
    public final void run() {
        ApMagicStat.recordStat(this.bssid, this.ssid, this.connected, this.errType);
    }
}
