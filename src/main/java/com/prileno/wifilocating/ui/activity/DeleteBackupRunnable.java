/*
 * Deletes one cloud backup, chosen by using the clicked view's tag as the SSID, while a progress
 * dialog shows. It asks the server to drop the entry and treats retCd 0 as success. Only then does
 * it remove the entry from the activity's list, the saved network store and the adapter, showing
 * the no-backup tip once the list is empty. A failed request or unreadable reply ends in a toast.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.adwords.RemoteCalls;
import com.prileno.wifilocating.application.GlobalApplication;

import org.json.JSONException;
import org.json.JSONObject;

final class DeleteBackupRunnable
  implements Runnable
{
  final BackupDeleteConfirm holder;

  DeleteBackupRunnable(BackupDeleteConfirm confirm)
  {
    this.holder = confirm;
  }

  @Override
  public final void run()
  {
    JSONObject json;
    String ssid;

    this.holder.parent.adapter.backupListActivity.progressHandler.showProgress(this.holder.parent.adapter.backupListActivity.getString(R.string.act_wifi_cloud_sync_being_delete_backup));
    BackupItem backup = this.holder.parent.adapter.backupListActivity.findBackupBySsid(this.holder.view.getTag().toString());
    // The SSID may no longer be in the list, so the progress dialog is dismissed before returning
    // and does not stay open.
    if (backup == null)
    {
      this.holder.parent.adapter.backupListActivity.progressHandler.dismissProgress();
      return;
    }
    json = RemoteCalls.dropPrivateAp(backup.ssid);
    boolean deleted = false;
    // A null reply and an unparsable reply show the same network-error toast, while a reply with a
    // nonzero retCd shows no toast at all.
    if (json == null)
    {
      this.holder.parent.adapter.backupListActivity.progressHandler.showToast(this.holder.parent.adapter.backupListActivity.getString(R.string.act_wifi_cloud_sync_network_error));
    }
    else
    {
      try
      {
        if (json.getInt("retCd") == 0)
          deleted = true;
      }
      catch (JSONException e)
      {
        this.holder.parent.adapter.backupListActivity.progressHandler.showToast(this.holder.parent.adapter.backupListActivity.getString(R.string.act_wifi_cloud_sync_network_error));
      }
    }
    this.holder.parent.adapter.backupListActivity.progressHandler.dismissProgress();
    if (deleted)
    {
      ssid = this.holder.view.getTag().toString();
      GetBackUpListActivity.removeBackupBySsid(this.holder.parent.adapter.backupListActivity, ssid);
      if (this.holder.parent.adapter.backupListActivity.backupItems.size() <= 0)
      {
    	this.holder.parent.adapter.backupListActivity.noBackupTipView.setVisibility(View.VISIBLE);
      }
      GlobalApplication.getInstance().getSavedNetworkStore().removeBackup(ssid);
      this.holder.parent.adapter.notifyDataSetChanged();
    }

  }
}
