package com.prileno.wifilocating.ui.activity;

/**
 * Runs with the RefreshTask that created it, reading its fragment and isFirstPage flag at run
 * time.
 */
final class ReloadAfterScrollTask implements Runnable {
    final RefreshTask holder;

    ReloadAfterScrollTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.access$5200(this.holder.fragment);
        // Called after the first step so the fragment gets isFirstPage for the page that was just
        // requested.
        AppWallTabItemFragment_HOnly.access$3800(this.holder.fragment, this.holder.isFirstPage);
    }
}
