package com.prileno.wifilocating.ui.activity;

/**
 * Run when a page loads with data; the first page takes a full reset, later pages only refresh the
 * adapter.
 */
final class RefreshListTask implements Runnable {
    final RefreshTask holder;

    RefreshListTask(RefreshTask task) {
        this.holder = task;
    }

    public final void run() {
        AppWallTabItemFragment_HOnly.access$3800(this.holder.fragment, this.holder.isFirstPage);
        if (this.holder.isFirstPage) {
            AppWallTabItemFragment_HOnly.access$5500(this.holder.fragment);
        } else {// 只刷新列表
            this.holder.fragment.appAdapter.notifyDataSetChanged();
        }
    }
}
