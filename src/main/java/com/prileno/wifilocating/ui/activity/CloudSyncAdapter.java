/*
 * List adapter for the cloud backup screen. Each row shows one BackupItem's ssid and password, a
 * key icon when the backup is valid, and delete and restore buttons. Views are recycled through a
 * BackupItemViewHolder kept as the row's tag. Both buttons carry the ssid as their tag, and
 * DeleteApClickListener and RestoreClickListener use it to find the backup again through
 * GetBackUpListActivity.
 */
package com.prileno.wifilocating.ui.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileno.wifilocating.R;
import com.prileno.wifilocating.ui.activity.support.ArrayAdapterBase;

final class CloudSyncAdapter extends ArrayAdapterBase<BackupItem> {

    public CloudSyncAdapter(GetBackUpListActivity backupListActivity, Activity activity) {

        super(activity);
        this.backupListActivity = backupListActivity;
    }

    final GetBackUpListActivity backupListActivity;
    /*
     * (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BackupItemViewHolder viewHolder;
        // Click listeners are attached only when a row is first inflated. Recycled rows keep them,
        // and only the button tags are refreshed below.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.act_cloud_sync_item, null);
            viewHolder = new BackupItemViewHolder(CloudSyncAdapter.this);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.iv_key);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_del_ap);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_restore_ap);
            viewHolder.statusIcon.setOnClickListener(new DeleteApClickListener(this));
            viewHolder.typeIcon.setOnClickListener(new RestoreClickListener(CloudSyncAdapter.this));
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_ssid);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.tv_pwd);
            viewHolder.statusIcon = (ImageView) convertView.findViewById(R.id.iv_del_ap);
            viewHolder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_restore_ap);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BackupItemViewHolder) convertView.getTag();
        }
        // Binding happens only when position is below the size of the activity's backupItems.
        // Otherwise the view is returned as freshly inflated or as last recycled.
        if (position < backupListActivity.backupItems.size()) {
            BackupItem backup = items.get(position);
            // INVISIBLE rather than GONE keeps the icon's space, so text stays aligned between
            // valid and invalid rows.
            viewHolder.icon.setVisibility(backup.valid ? View.VISIBLE : View.INVISIBLE);
            viewHolder.title.setText(backup.ssid);
            viewHolder.summary.setText(backup.password);
            // Both buttons are tagged with the ssid. The listeners look the backup up by this
            // string, so duplicate ssids resolve to whichever backup findBackupBySsid returns.
            viewHolder.statusIcon.setTag(backup.ssid);
            viewHolder.typeIcon.setTag(backup.ssid);
        }
        return convertView;
    }
}
