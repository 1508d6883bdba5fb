/*
 * Click handler for a backup row view: it looks up the backup, using the view's tag as the SSID.
 * If the backup is found, it opens a confirm dialog whose message ends with that SSID and whose
 * confirm action is a RestoreConfirmTask.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.support.ConfirmDialog;

final class RestoreClickListener
  implements View.OnClickListener
{
  final CloudSyncAdapter holder;

  RestoreClickListener(CloudSyncAdapter adapter)
  {
    this.holder = adapter;
  }

  @Override
  public final void onClick(View view)
  {
    // With an unknown SSID, no dialog opens.
    if (this.holder.backupListActivity.findBackupBySsid(view.getTag().toString()) == null) {
      return;
    }
    new ConfirmDialog(this.holder.activity).setCallback(new RestoreConfirmTask(this, view)).showWithMessage(this.holder.backupListActivity.getString(R.string.act_wifi_cloud_sync_dlg_restore_ap_title), this.holder.backupListActivity.getString(R.string.act_wifi_cloud_sync_dlg_restore_ap_msg) + this.holder.backupListActivity.findBackupBySsid(view.getTag().toString()).ssid);
  }
}
