package com.prileno.wifilocating.ui.activity.support;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.prileno.wifilocating.adwords.StatRecorder;

import java.util.HashMap;

/**
 * Counts the install of the promoted package that AdLoader handed to the installer.
 */
final class PackageChangeReceiver extends BroadcastReceiver {
	private final HashMap<String, String> promoParams;

	PackageChangeReceiver(HashMap<String, String> promoParams) {
		this.promoParams = promoParams;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkg = intent.getData() == null ? null : intent.getData().getSchemeSpecificPart();
		if (pkg != null && pkg.equals(promoParams.get("pkg"))
				&& Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
			StatRecorder.getInstance().recordFunctionUse("bindins" + promoParams.get("id"));
		}
	}
}
