/*
 * Drives repeated Wi-Fi scans with one self-rescheduling message. Each handled message starts a
 * scan and queues the next one after scanIntervalMs, until three scans in a row fail. The public
 * methods start, restart or stop that loop. The Handler is bound to the looper of the thread that
 * creates it.
 */
package com.prileno.wifilocating.ui.activity.support;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.prileno.wifilocating.R;

/**
 * The helper class for managing the states when scanning.
 * 
 */
public final class ScanStateHelper extends Handler {
	private static final int MESSAGE_DO_SCAN = 0;

	private int scanAttempts = 0;
	/**
	 * Milliseconds between scans. The constructor always overwrites this default.
	 */
	private int scanIntervalMs = 10 * 1000;
	private Context context;
	private WifiManager wifiManager;

	public ScanStateHelper(final Context context, final int scanIntervalMs) {
		this.context = context;
		this.scanIntervalMs = scanIntervalMs;

		wifiManager = ((WifiManager) this.context
				.getSystemService(Context.WIFI_SERVICE));
	}

	public final void startScanIfIdle() {
		// Leaves an already queued scan as it is and starts the loop only when no scan is pending.
		if (!hasMessages(MESSAGE_DO_SCAN)) {
			removeMessages(MESSAGE_DO_SCAN);
			sendEmptyMessage(MESSAGE_DO_SCAN);
		}
	}

	public final void scheduleScanNow() {
		removeMessages(MESSAGE_DO_SCAN);
		sendEmptyMessage(MESSAGE_DO_SCAN);
	}

	public final void forceScan() {
		removeMessages(MESSAGE_DO_SCAN);
		sendEmptyMessage(MESSAGE_DO_SCAN);
	}

	/**
	 * Also drops the pending scan, which stops the loop until one of the start methods is called.
	 */
	public final void resetScanAttempts() {
		scanAttempts = 0;
		removeMessages(MESSAGE_DO_SCAN);
	}

	@Override
	public final void handleMessage(final Message message) {
		if (wifiManager.startScan()) {
			scanAttempts = 0;
		} else {
			++scanAttempts;
			// On the third failure in a row, the counter resets, a toast is shown and no next scan
			// is queued. For example fail, fail, fail stops the loop, while fail, success, fail
			// keeps it going because the success reset the count to 0.
			if (scanAttempts >= 3) {
				scanAttempts = 0;
				Toast.makeText(context, R.string.wifi_fail_to_scan,
						Toast.LENGTH_LONG).show();
				return;
			}
		}
		sendEmptyMessageDelayed(MESSAGE_DO_SCAN, scanIntervalMs);
	}

}
