/*
 * Confirm action for deleting a cloud backup: on confirm it posts a DeleteBackupRunnable to the
 * backup list's progress handler, keeping the clicked row view for its tag.
 */
package com.prileno.wifilocating.ui.activity;

import android.view.View;

import com.prileno.wifilocating.ui.support.BaseAction;

final class BackupDeleteConfirm extends BaseAction
{
	final DeleteApClickListener parent;
	
	final View view;
	
	BackupDeleteConfirm(DeleteApClickListener listener, View view)
	{
		this.parent = listener;
		this.view = view;
	}
	
	@Override
	public final boolean onConfirm()
	{
		parent.adapter.backupListActivity.progressHandler.post(new DeleteBackupRunnable(this));
		return super.onConfirm();
	}
	
}
