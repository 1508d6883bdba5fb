/*
 * Turns download-task events into button states on the matching app item in the fragment's grid.
 * Each callback finds the item view through the task's app id and takes its AppItemViewHolder from
 * the app_item_view_holder tag. It then calls one of the fragment's show...Button helpers. If no
 * item view for that app is on screen, the event is dropped, and the button is set again the next
 * time getView binds that item.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.DownloadListener3;
import com.prileno.wifilocating.model.DownloadTask;

final class AppDownloadStateListener implements DownloadListener3 {
    final AppWallTabItemFragment_HOnly fragment;

    AppDownloadStateListener(AppWallTabItemFragment_HOnly fragment) {
        this.fragment = fragment;
    }

    /**
     * Finds the view that AppWallAdapter.getView tagged with this app id. Returns null when no
     * child carries that tag, for example after the view was recycled for another app.
     */
    private View findItemView(String appHid) {
        View view = this.fragment.gridView.findViewWithTag(appHid);
        if (view != null) {
            return view;
        }
        return null;
    }

    /**
     * Queued and started both show the downloading button, so a waiting task looks the same as a
     * running one.
     */
    public final void onQueued(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showDownloadingButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }

    public final void onDownloadStarted(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showDownloadingButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }

    public final void onDownloadPaused(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showResumeButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }

    public final void onDownloadCompleted(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showInstallButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }

    public final void onInstallStarted(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppItemViewHolder holder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppWallTabItemFragment_HOnly.showOpenButton(this.fragment, holder);
            // In list mode the button is rebound, so a tap launches the installed app instead of
            // running the AppItemClickHandler set by getView.
            if (this.fragment.isListMode) {
                holder.downloadButton.setOnClickListener(new LaunchAppClickListener(this, task));
            }
        }
    }

    /**
     * When an install completes, the button goes back to the download state, the same as when a
     * task is removed.
     */
    public final void onInstallCompleted(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showDownloadButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }

    public final void onRemoved(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppWallTabItemFragment_HOnly.showDownloadButton(this.fragment, (AppItemViewHolder) view.getTag(R.id.app_item_view_holder));
        }
    }
}
