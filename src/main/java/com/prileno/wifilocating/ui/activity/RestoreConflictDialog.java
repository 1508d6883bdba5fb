package com.prileno.wifilocating.ui.activity;

import java.util.List;

import com.prileno.wifilocating.ui.support.ListSelectionCallback;

final class RestoreConflictDialog extends ListSelectionCallback {
    final RestoreConflictRunnable parent;
    final List networks;

    RestoreConflictDialog(RestoreConflictRunnable a, List list) {
        parent = a;
        networks = list;
    }

    @Override
    public final void onSelected(List list) {
        for (int j = 0; j < list.size(); j++) {  
            GetBackUpListActivity.restoreNetwork(parent.activity,
                    (BackupItem) networks.get(j));
        }  
        super.onSelected(list);
    }
}
