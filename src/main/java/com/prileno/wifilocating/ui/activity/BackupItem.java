package com.prileno.wifilocating.ui.activity;

final class BackupItem
{
	String fileName;

	String content;

	String timestamp;

	String remark;

	boolean valid;

	final GetBackUpListActivity owner;

	BackupItem(GetBackUpListActivity getBackUpListActivity)
	{
		this.owner = getBackUpListActivity;
	}
}
