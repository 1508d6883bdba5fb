/*
 * Opens the task context menu for the long-pressed view and returns true so the long press counts
 * as consumed.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class TaskMenuLongClickListener implements View.OnLongClickListener {
    final DownloadManagerActivity activity;

    TaskMenuLongClickListener(DownloadManagerActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showTaskMenu(view);
        return true;
    }
}
