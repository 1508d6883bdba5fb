/*
 * Runnable posted by uploadIfConnected that runs the static ApMagicStat.uploadStats when the
 * handler executes it.
 */
package com.prileno.wifilocating.ui.activity.support;

final class UploadStatTask implements Runnable {
    final ApMagicStat stat;

    UploadStatTask(ApMagicStat stat) {
        this.stat = stat;
    }

    @Override
    public final void run() {
        ApMagicStat.uploadStats();
    }
}
