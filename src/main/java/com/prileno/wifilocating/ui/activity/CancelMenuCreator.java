/*
 * Builds the context menu for an active download row. The menu has one cancel item whose listener
 * keeps the long-pressed view, so it can read that row's app id tag.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.ContextMenu;
import android.view.View;

import com.prileno.wifilocating.R;

final class CancelMenuCreator implements View.OnCreateContextMenuListener {
    final DownloadManagerActivity activity;

    CancelMenuCreator(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    android.view.ContextMenu.ContextMenuInfo menuinfo) {
        // Group 0, item id 3, order 1. The view passed along, not the menu info, identifies the
        // task.
        menu.add(0, 3, 1, R.string.act_down_cancel)  
                .setOnMenuItemClickListener(new CancelMenuItemListener(
                        CancelMenuCreator.this, view));
    }
}
