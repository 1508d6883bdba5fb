/*
 * Builds the context menu for a history row. The menu has a single delete item whose listener
 * keeps the long-pressed view, so it can read that row's app id tag.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.ContextMenu;
import android.view.View;

import com.prileno.wifilocating.R;

final class DeleteMenuCreator implements View.OnCreateContextMenuListener {
    final DownloadManagerActivity activity;

    DeleteMenuCreator(DownloadManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View view,
                                    android.view.ContextMenu.ContextMenuInfo menuinfo) {
        // Group 0, item id 2, order 1. The view, not the menu info, identifies which entry is
        // removed.
        menu.add(0, 2, 1, R.string.act_down_del)  
                .setOnMenuItemClickListener(new DeleteMenuItemListener(
                        DeleteMenuCreator.this, view));
    }
}
