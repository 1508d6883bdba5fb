/*
 * Removes from the download manager the entry whose app id is the menu view's tag.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.MenuItem;
import android.view.View;

final class DeleteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final DeleteMenuCreator parent;
    final View view;

    DeleteMenuItemListener(DeleteMenuCreator creator,
                           View view) {
        parent = creator;  
        this.view = view;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        Object tag = view.getTag();
        if (tag != null) {
            // The tag must be a String app id, or the cast throws. True marks the click handled;
            // without a tag, false leaves it unhandled.
            String hid = (String) tag;  
            parent.activity.downloadManager
                    .remove(hid);
            return true;
        }
        return false;
    }
}
