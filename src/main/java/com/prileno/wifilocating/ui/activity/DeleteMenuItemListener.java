package com.prileno.wifilocating.ui.activity;

import android.view.MenuItem;
import android.view.View;

final class DeleteMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final DeleteMenuCreator parent;
    final View view;

    DeleteMenuItemListener(DeleteMenuCreator deletemenucreator,
                           View view1) {
        parent = deletemenucreator;  
        view = view1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        Object obj = view.getTag();
        if (obj != null) {
            String hid = (String) obj;  
            parent.activity.downloadManager
                    .remove(hid);
            return true;
        }
        return false;
    }
}
