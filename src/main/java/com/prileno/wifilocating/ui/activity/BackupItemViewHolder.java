/*
 * Holds the icon, title, summary, type and status views of one row in CloudSyncAdapter's list,
 * together with that adapter.
 */
package com.prileno.wifilocating.ui.activity;

import android.widget.ImageView;
import android.widget.TextView;

final class BackupItemViewHolder
{
	ImageView icon;

	TextView title;

	TextView summary;

	ImageView typeIcon;

	ImageView statusIcon;

	final CloudSyncAdapter parentAdapter;

	BackupItemViewHolder(CloudSyncAdapter cloudSyncAdapter)
	{
		this.parentAdapter = cloudSyncAdapter;
	}
}
