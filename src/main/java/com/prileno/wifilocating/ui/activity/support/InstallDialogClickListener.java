package com.prileno.wifilocating.ui.activity.support;

import android.content.DialogInterface;

import com.prileno.wifilocating.adwords.StatRecorder;

final class InstallDialogClickListener implements DialogInterface.OnClickListener{
	final InstallCheckCallback owner;
	InstallDialogClickListener(InstallCheckCallback owner){
		this.owner = owner;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		AdLoader.installApk((String)owner.promoParams.get("apkph"), owner.promoParams);
		StatRecorder.getInstance().recordFunctionUse("bindmsgsuc"+(String)owner.promoParams.get("id"));
	}

}
