/*
 * Runs on the bar's UI thread and applies a posted value only if it exceeds the current progress,
 * so the bar never moves backward. At exactly 100 the bar is hidden; any other applied value shows
 * it.
 */
package com.prileno.wifilocating.ui.support;

import android.view.View;

final class ProgressUpdater implements Runnable {
    final ProgressTicker owner;
    final int value;

    ProgressUpdater(ProgressTicker owner, int value) {
        this.owner = owner;
        this.value = value;
    }

    @Override
    public final void run() {
        if (value > ProgressSimulator.progressBar.getProgress()) {
            ProgressSimulator.progressBar.setProgress(value);
            if (value == 100) {
                ProgressSimulator.progressBar.setVisibility(View.GONE);
            } else {
                ProgressSimulator.progressBar.setVisibility(View.VISIBLE);
            }
        }
    }
}
