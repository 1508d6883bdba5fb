/*
 * Opens the history context menu for the long-pressed view and returns true so the long press
 * counts as consumed.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

final class TaskLongClickListener implements View.OnLongClickListener {
    final DownloadManagerActivity activity;

    TaskLongClickListener(DownloadManagerActivity a) {
        activity = a;
    }

    @Override
    public boolean onLongClick(View view) {
        activity.showHistoryMenu(view);  
        return true;
    }
}
