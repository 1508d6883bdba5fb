/*
 * Clears the busy tag on a list row's button, posted 360 ms after a tap so DownloadClickListener
 * accepts taps again.
 */
package com.prileno.wifilocating.ui.activity.support;

final class ResetClickTagTask implements Runnable {
    final DownloadClickListener click;

    ResetClickTagTask(DownloadClickListener click2) {
        this.click = click2;
    }

    @Override
    public final void run() {
        this.click.holder.downButton.setTag(false);
    }
}
