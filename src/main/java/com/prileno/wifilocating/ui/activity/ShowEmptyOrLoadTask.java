package com.prileno.wifilocating.ui.activity;

/**
 * Run when a page load ends; an empty first page shows the empty view, a later page takes the
 * other route.
 */
final class ShowEmptyOrLoadTask implements Runnable {
    final RefreshTask holder;

    ShowEmptyOrLoadTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.hideLoading(this.holder.fragment, this.holder.refresh);
        // Only the first page may show the empty view, since later pages already have items on
        // screen.
        if (this.holder.refresh) {
            AppWallTabItemFragment_HOnly.showNoMore(this.holder.fragment);
        } else {
            AppWallTabItemFragment_HOnly.showNoMore(this.holder.fragment);
        }
    }
}
