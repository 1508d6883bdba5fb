/*
 * Keeps the download button label of each visible row in AppListAdapter's grid in step with
 * download state callbacks. Each callback finds the row whose plain tag equals the task's app id,
 * as set by AppListAdapter.getItemView, takes its holder from the keyed tag, and sets one of the
 * adapter's static labels. A row that is off screen, or that has been rebound to another app, no
 * longer carries that id. In that case the callback changes nothing, and the label is worked out
 * again on the next bind.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.download.AppStateListener;
import com.prileno.wifilocating.model.DownloadTask;

final class AppDownloadListener implements AppStateListener {
    /**
     * Adapter whose grid is searched for rows; LaunchClickListener also reads the adapter's
     * registry and context through this field.
     */
    final AppListAdapter list;

    AppDownloadListener(AppListAdapter adapter) {
        this.list = adapter;
    }

    /**
     * Returns null when no child currently carries this id, which each callback checks before
     * touching the holder.
     */
    private View findItemView(String appId) {
        return this.list.gridView.findViewWithTag(appId);
    }

    @Override
    public final void onAppAdded(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            AppListAdapter.setButtonPause(holder);
        }
    }

    /**
     * Percent updates leave the row as it is; only state changes relabel the button.
     */
    @Override
    public final void onAppProgress(DownloadTask task, int progress) {
    }

    @Override
    public final void onAppStarted(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            // A started task shows the pause label, the same as an added task.
            AppListAdapter.setButtonPause(holder);
        }
    }

    @Override
    public final void onAppPaused(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            // Paused rows show resume, the same label getItemView picks for a task that is neither
            // downloading nor waiting.
            AppListAdapter.setButtonResume(holder);
        }
    }

    @Override
    public final void onAppFinished(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            AppListAdapter.setButtonInstall(holder);
        }
    }

    @Override
    public final void onAppInstalled(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            AppListAdapter.setButtonOpen(holder);
            // An installed download shows open and swaps in a listener that only launches the app
            // when it is installed.
            holder.downButton.setOnClickListener(new LaunchClickListener(this, task));
        }
    }

    @Override
    public final void onAppFailed(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            // Both failed and verify-failed tasks show the resume label.
            AppListAdapter.setButtonResume(holder);
        }
    }

    @Override
    public final void onAppVerifyFailed(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            AppListAdapter.setButtonResume(holder);
        }
    }

    @Override
    public final void onAppCancelled(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            // Cancelled and removed tasks both fall back to the initial download label, matching a
            // row with no task in getItemView.
            AppListAdapter.setButtonDown(holder);
        }
    }

    @Override
    public final void onAppRemoved(DownloadTask task) {
        View view = findItemView(task.getAppId());
        if (view != null) {
            AppListViewHolder holder = (AppListViewHolder) view.getTag(R.id.app_item_view_holder);
            AppListAdapter.setButtonDown(holder);
        }
    }
}
