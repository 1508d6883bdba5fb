/*
 * Handles the delete button of a backup row. It looks the backup up by the ssid stored in the view
 * tag and opens a confirmation dialog; the BackupDeleteConfirm callback, which receives the
 * clicked view, acts on the answer.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

final class DeleteApClickListener implements View.OnClickListener {
    final CloudSyncAdapter adapter;

    DeleteApClickListener(CloudSyncAdapter adapter) {
        this.adapter = adapter;  
    }

    @Override
    public final void onClick(View view) {  
        // A missing view or tag, an unknown ssid, or a backup with a null ssid ends the click
        // silently, so no dialog opens for a row that can't be matched.
        if (view != null && view.getTag() != null) {  
            BackupItem backup = adapter.backupListActivity  
                    .findBackupBySsid(view.getTag().toString());
            if (backup == null || backup.ssid == null) {  
                return;  
            }  

            ConfirmDialog confirmDialog = new ConfirmDialog(  
                    adapter.backupListActivity.context).setCallback(  
                    new BackupDeleteConfirm(DeleteApClickListener.this, view));  
            // The message is the fixed prompt followed by the ssid, looked up a second time from
            // the same tag.
            confirmDialog.showWithMessage(
                    adapter.backupListActivity
                            .getString(R.string.act_wifi_cloud_sync_dlg_del_ap_title), 
                    adapter.backupListActivity.getString(R.string.act_wifi_cloud_sync_dlg_del_ap_msg)
                            + adapter.backupListActivity.findBackupBySsid(view.getTag().toString()).ssid); 
        }  
    }  
}
