package com.prileno.wifilocating.ui.activity;

/**
 * Runs with the RefreshTask that created it, reading its fragment and refresh flag at run
 * time.
 */
final class ReloadAfterScrollTask implements Runnable {
    final RefreshTask holder;

    ReloadAfterScrollTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.clearLoadingMore(this.holder.fragment);
        // Called after the first step so the fragment gets the refresh flag for the page that was just
        // requested.
        AppWallTabItemFragment_HOnly.hideLoading(this.holder.fragment, this.holder.refresh);
    }
}
