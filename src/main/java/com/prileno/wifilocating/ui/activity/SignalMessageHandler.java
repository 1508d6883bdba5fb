package com.prileno.wifilocating.ui.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Turns the signal direction into sound: the looping tone plays faster while the signal rises
 * (what 2) and at normal speed while it falls (what 1).
 */
final class SignalMessageHandler extends Handler {
	final SignalDetectorActivity activity;

	SignalMessageHandler(SignalDetectorActivity a) {
		activity = a;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (activity.streamId == 0) {
			return;
		}
		switch (msg.what) {
		case SignalDetectorActivity.SIGNAL_DOWN:
			activity.soundPool.setRate(activity.streamId, 1.0f);
			break;
		case SignalDetectorActivity.SIGNAL_UP:
			activity.soundPool.setRate(activity.streamId, 2.0f);
			break;
		default:
			break;
		}
	}
}
