/*
 * Uploads ApMagicStat's stats, then, if its enabled flag is set, clears it and turns mobile data
 * off.
 */
package com.prileno.wifilocating.ui.activity.support;

final class ResetStateRunnable implements Runnable {

	final ApMagicStat owner;

	ResetStateRunnable(ApMagicStat apMagicStat) {
		owner = apMagicStat;
	}

	@Override
	public final void run() {
		ApMagicStat.uploadStats();
		if (ApMagicStat.isEnabled()) {
			ApMagicStat.setEnabled(false);
			ApMagicStat.disableMobileData();
		}
	}
}
