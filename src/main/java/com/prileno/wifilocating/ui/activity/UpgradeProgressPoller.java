/*
 * Runs until the shared dialog's progress stays the same across one sleep; it blocks, so it
 * belongs on a worker thread, and progressDialog must be non-null.
 */
package com.prileno.wifilocating.ui.activity;

// 每10秒检查一次下载进度，直到进度不再变化
final class UpgradeProgressPoller implements Runnable {
	final AppUpgradeActivity activity;
	private int lastProgress;

	UpgradeProgressPoller(AppUpgradeActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		do {
			try {
				lastProgress = activity.progressDialog.getProgress();
				Thread.sleep(10000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (lastProgress != activity.progressDialog.getProgress());
	}

}
