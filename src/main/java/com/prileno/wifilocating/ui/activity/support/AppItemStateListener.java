package com.prileno.wifilocating.ui.activity.support;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.model.DownloadTask;

/**
 * Maps download-task events to icon changes on whichever grid item is currently tagged with the
 * task id.
 */
final class AppItemStateListener implements com.prileno.wifilocating.download.AppStateListener {
    final AppGridAdapter owner;

    AppItemStateListener(AppGridAdapter appgridadapter) {
        super();
        owner = appgridadapter;
    }

    /**
     * Returns null when no visible item carries this tag, e.g. when it has been scrolled away or
     * recycled.
     */
    private View findItemView(String s) {
        return owner.gridView.findViewWithTag(s);
    }

    /**
     * Every handler below skips the update when the item view is not found.
     */
    @Override
    public final void onAppAdded(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            // The holder is stored on the item view under a separate tag key from the id tag used
            // for lookup.
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setPauseIcon(appitemviewholder);
        }
    }

    /**
     * An installed task gets the installed icon, and its action button is rebound so that it launches
     * the app.
     */
    @Override
    public final void onAppInstalled(final DownloadTask app) {
        View view = findItemView(app.getAppId());
        if (view != null) {
            final AppItemViewHolder holder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setInstalledIcon(holder);
            holder.actionView.setOnClickListener(new LaunchClickListener2(this, app));
        }
    }

    @Override
    public final void onAppCancelled(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setDownIcon(appitemviewholder);
        }
    }

    @Override
    public final void onAppFinished(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setInstallIcon(appitemviewholder);
        }
    }

    @Override
    public final void onAppStarted(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setPauseIcon(appitemviewholder);
        }
    }

    /**
     * Progress is ignored, so the icon changes only on state events.
     */
    @Override
    public final void onAppProgress(DownloadTask downloadtask, int i) {

    }

    @Override
    public final void onAppRemoved(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setDownIcon(appitemviewholder);
        }
    }

    /**
     * Failed, paused and verify-failed all show the same resume icon.
     */
    @Override
    public final void onAppFailed(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setResumeIcon(appitemviewholder);
        }
    }

    @Override
    public final void onAppPaused(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setResumeIcon(appitemviewholder);
        }
    }

    @Override
    public final void onAppVerifyFailed(DownloadTask downloadtask) {
        View view = findItemView(downloadtask.getAppId());
        if (view != null) {
            AppItemViewHolder appitemviewholder = (AppItemViewHolder) view.getTag(R.id.app_item_view_holder);
            AppGridAdapter.setResumeIcon(appitemviewholder);
        }
    }
}
