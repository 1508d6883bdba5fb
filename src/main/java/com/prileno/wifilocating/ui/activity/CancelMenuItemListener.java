/*
 * Cancels the download of the row the menu was opened on, using that row's view tag as the app id.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.MenuItem;
import android.view.View;

final class CancelMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final CancelMenuCreator parent;
    final View view;

    CancelMenuItemListener(CancelMenuCreator creator, View view) {
        parent = creator;  
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Object tag = view.getTag();
        if (tag != null) {
            // The tag must be a String app id, or the cast throws. Returning true marks the click
            // handled; with no tag, false leaves it unhandled.
            String hid = (String) tag;  
            parent.activity.downloadManager
                    .cancel(hid);
            return true;  
        }

        return false;  
    }
}
