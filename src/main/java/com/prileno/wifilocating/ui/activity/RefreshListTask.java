/*
 * Finishes a load: it hides the loading indicator, then rebuilds the grid after a refresh, or only
 * notifies the adapter when a page was appended.
 */
package com.prileno.wifilocating.ui.activity;

final class RefreshListTask implements Runnable {
    final RefreshTask holder;

    RefreshListTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.hideLoading(this.holder.fragment, this.holder.refresh);
        if (this.holder.refresh) {
            AppWallTabItemFragment_HOnly.setupGrid(this.holder.fragment);
        } else {// 只刷新列表
            this.holder.fragment.gridAdapter.notifyDataSetChanged();
        }
    }
}
