package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

final class DeleteApClickListener implements View.OnClickListener {
    final CloudSyncAdapter adapter;

    DeleteApClickListener(CloudSyncAdapter cloudsyncadapter) {
        adapter = cloudsyncadapter;  
    }

    @Override
    public final void onClick(View view) {  
        if (view != null && view.getTag() != null) {  
            BackupItem backup = adapter.activity2  
                    .findBackupItem(view.getTag().toString());
            if (backup.content == null) {  
                return;  
            }  

            ConfirmDialog confirmdialog = new ConfirmDialog(  
                    adapter.activity2.context).setListener(  
                    new BackupDeleteConfirm(DeleteApClickListener.this, view));  
            confirmdialog.show(
                    adapter.activity2
                            .getString(R.string.act_wifi_cloud_sync_dlg_del_ap_title), 
                    adapter.activity2.getString(R.string.act_wifi_cloud_sync_dlg_del_ap_msg)
                            + adapter.activity2.findBackupItem(view.getTag().toString()).content); 
        }  
    }  
}
