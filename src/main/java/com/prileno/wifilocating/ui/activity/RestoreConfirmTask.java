/*
 * Confirm action that restores a backed-up network: it looks up the backup again by the view's
 * tag, passes it to GetBackUpListActivity.restoreNetwork, then returns the base confirm result.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.ui.support.BaseAction;

final class RestoreConfirmTask extends BaseAction
{
	final RestoreClickListener holder;

	final View view;

	RestoreConfirmTask(RestoreClickListener restoreclicklistener,
			View view)
	{
		this.holder = restoreclicklistener;
		this.view = view;
	}

	@Override
	public final boolean onConfirm()
	{
		GetBackUpListActivity.restoreNetwork(this.holder.holder.backupListActivity,
				this.holder.holder.backupListActivity
						.findBackupBySsid(this.view.getTag().toString()));
		return super.onConfirm();
	}
}
