package com.prileno.wifilocating.ui.activity;

/**
 * Run when a page load ends with no items; an empty first page shows the error page, a later
 * page the no-more footer.
 */
final class ShowEmptyOrLoadTask implements Runnable {
    final RefreshTask holder;

    ShowEmptyOrLoadTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.hideLoading(this.holder.fragment, this.holder.refresh);
        // Only the first page may show the error page, since later pages already have items on
        // screen.
        if (this.holder.refresh) {
            this.holder.fragment.showNoInternet();
        } else {
            AppWallTabItemFragment_HOnly.showNoMore(this.holder.fragment);
        }
    }
}
