/*
 * Final step of ProgressThread, run on MoreFragment's handler: it closes the progress dialog, then
 * installs the thread's file through MoreFragment.installApk.
 */
package com.prileno.wifilocating.ui.fragment;

final class DismissRunnable implements Runnable {
    DismissRunnable(ProgressThread progressThread) {
        this.progressThread = progressThread;
    }

    @Override
    public final void run() {
        progressThread.dialog.dismiss();
        MoreFragment.installApk(progressThread.owner, progressThread.file);
    }

    final ProgressThread progressThread;
}
