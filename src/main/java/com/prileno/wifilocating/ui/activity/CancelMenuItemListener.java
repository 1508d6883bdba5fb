package com.prileno.wifilocating.ui.activity;

import android.view.MenuItem;
import android.view.View;

final class CancelMenuItemListener implements MenuItem.OnMenuItemClickListener {
    final CancelMenuCreator parent;
    final View view;

    CancelMenuItemListener(CancelMenuCreator c, View view1) {
        parent = c;  
        view = view1;
    }

    @Override
    public boolean onMenuItemClick(MenuItem menuitem) {
        Object obj = view.getTag();
        if (obj != null) {
            String hid = (String) obj;  
            parent.activity.downloadManager
                    .cancel(hid);
            return true;  
        }

        return false;  
    }
}
