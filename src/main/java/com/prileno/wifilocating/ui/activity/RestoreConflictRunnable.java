/*
 * Restores the activity's valid backups into the Wi-Fi configuration. Backups whose ssid is not
 * configured yet are restored at once. Those already present are gathered and offered in a
 * ListDialog, where RestoreConflictDialog restores the ticked ones. The progress indicator is
 * dismissed on each exit path.
 */
package com.prileno.wifilocating.ui.activity;

import android.net.wifi.WifiConfiguration;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.ListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class RestoreConflictRunnable implements Runnable {
    final GetBackUpListActivity activity;

    RestoreConflictRunnable(GetBackUpListActivity a) {
        activity = a;  
    }

    @Override
    public final void run() {  
        List<BackupItem> conflictNetworks = new ArrayList<BackupItem>();  
        List<WifiConfiguration> configuredNetworks = activity.wifiManager  
                .getConfiguredNetworks();  
        // A null list stops the restore. The toast appears only when Wi-Fi is disabled; otherwise
        // the run just ends.
        if (configuredNetworks == null) {  
            activity.progressHandler.dismissProgress();  

            if (!activity.wifiManager.isWifiEnabled()) {  
                activity.progressHandler
                        .showToast(activity.getString(R.string.act_wifi_cloud_sync_restore_error_when_wifi_disabled)); 
            }  
            return;  
        }  

        for (int i = 0; i < activity.backupItems.size(); i++) {  
            // Invalid backups are neither restored nor offered as conflicts.
            if (!activity.backupItems.get(i).valid) {  
                continue;  
            }  

            boolean found = false;  
            for (int j = 0; j < configuredNetworks.size(); j++) {  
                // Configured SSIDs are held in double quotes, so a backup ssid Home is compared as
                // "\"Home\"". A configured SSID in any other form never matches, and the backup is
                // restored as new.
                if (("\"" + activity.backupItems.get(i).ssid + "\"")  
                        .equals(configuredNetworks.get(j).SSID)) {  
                    conflictNetworks.add(activity.backupItems.get(i));  
                    found = true;  
                    break;  
                }  
            }  
            if (!found) {  
                GetBackUpListActivity.restoreNetwork(activity, activity.backupItems.get(i));  
            }  
        }  

        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();  
        int count = conflictNetworks.size();  
        // With no conflicts, every valid backup has already been restored and there is nothing to
        // ask.
        if (count <= 0) {  
            activity.progressHandler.dismissProgress();  
            return;  
        }  
        for (BackupItem backup : conflictNetworks) {  
            Map<String, Object> item = new HashMap<String, Object>();  
            item.put("value", backup.ssid);  
            // Each row starts unticked. "value" holds the ssid that RestoreConflictDialog reads
            // back.
            item.put("boolean", false);  
            list.add(item);  
        }  

        ListDialog dialog = new ListDialog<Map<String, Object>>(  
                activity.context, list);  
        dialog.setTitle(R.string.act_wifi_cloud_sync_restore_conflict_networks_title);  
        // The callback receives the same conflictNetworks list, so ticked ssids map back to their
        // BackupItems.
        dialog.setSelectionListener(new RestoreConflictDialog(RestoreConflictRunnable.this,  
                conflictNetworks));  
        dialog.show();  
        activity.progressHandler.dismissProgress();
    }
}
