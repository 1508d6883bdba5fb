/*
 * Selection callback for the restore-conflict list. It restores each conflicting backup whose ssid
 * was ticked, then passes the selection to the base class.
 */
package com.prileno.wifilocating.ui.activity;

import java.util.List;
import java.util.Map;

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
        // The ticked rows carry the ssid under "value"; each restores its own backup.
        for (int j = 0; j < list.size(); j++) {  
            Object ssid = ((Map) list.get(j)).get("value");
            // Each ticked ssid is compared with every conflicting backup, so backups sharing an
            // ssid are all restored. A ticked ssid with no match does nothing.
            for (int k = 0; k < networks.size(); k++) {
                if (((BackupItem) networks.get(k)).ssid.equals(ssid)) {
                    GetBackUpListActivity.restoreNetwork(parent.activity,
                            (BackupItem) networks.get(k));
                }
            }
        }  
        // The base handling runs only after all the restores.
        super.onSelected(list);
    }
}
