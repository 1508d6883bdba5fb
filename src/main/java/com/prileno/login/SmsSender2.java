package com.prileno.login;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SmsManager;

/**
 * Sends one text message; getResultCode is -1 until the send is reported, then 0 on success or
 * the SmsManager error code.
 */
final class SmsSender2 {
	private static final String ACTION_SENT = "com.prileno.login.SMS_SENT";
	private final Context context;
	private volatile int resultCode = -1;

	SmsSender2(Context context) {
		this.context = context.getApplicationContext();
	}

	final void send(String phoneNumber, String text) {
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent intent) {
				int code = getResultCode();
				resultCode = code == Activity.RESULT_OK ? 0 : code;
				try {
					c.unregisterReceiver(this);
				} catch (IllegalArgumentException e) {
				}
			}
		};
		IntentFilter filter = new IntentFilter(ACTION_SENT);
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiver, filter);
		}
		Intent sent = new Intent(ACTION_SENT).setPackage(context.getPackageName());
		PendingIntent sentIntent = PendingIntent.getBroadcast(context, 0, sent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		SmsManager.getDefault().sendTextMessage(phoneNumber, null, text, sentIntent, null);
	}

	final int getResultCode() {
		return resultCode;
	}
}
