/*
 * One tick of ProgressThread's simulated progress: it raises the dialog's progress by 2 on the
 * handler thread, so 50 ticks add 100.
 */
package com.prileno.wifilocating.ui.fragment;

final class ProgressIncrementRunnable implements Runnable {
    ProgressIncrementRunnable(ProgressThread progressThread) {
        this.progressThread = progressThread;
    }

    @Override
    public final void run() {
        progressThread.dialog.setProgress(progressThread.dialog.getProgress() + 2);
    }

    final ProgressThread progressThread;
}
