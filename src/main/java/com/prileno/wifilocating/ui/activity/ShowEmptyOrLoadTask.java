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
        AppWallTabItemFragment_HOnly.access$3800(this.holder.fragment, this.holder.isFirstPage);
        // Only the first page may show the empty view, since later pages already have items on
        // screen.
        if (this.holder.isFirstPage) {
            this.holder.fragment.showEmptyView();
        } else {
            AppWallTabItemFragment_HOnly.access$5400(this.holder.fragment);
        }
    }
}
