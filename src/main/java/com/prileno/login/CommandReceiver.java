/*
 * One-shot broadcast receiver. On its first broadcast it unregisters itself and stops the owning
 * StatusReporter. It then stores non-blank data for commands 1, 3 and 5 in AppConfig and passes
 * the command and data to the listener.
 */
package com.prileno.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class CommandReceiver extends BroadcastReceiver {
	private StatusReporter listener;
	final StatusReporter outer;
	
	public CommandReceiver(StatusReporter status, StatusReporter listener) {
		outer = status;
		this.listener = listener;
	}
	
	@Override
	public final void onReceive(Context c, Intent intent) {
		try {
			// Unregistering first makes the receiver one-shot; the IllegalArgumentException raised
			// when it is not registered is ignored.
			c.unregisterReceiver(this);
		} catch (IllegalArgumentException ex) {
			// 不管
		}
		outer.stop();
		// A missing key_command gives -1, which matches no case but is still passed to the
		// listener.
		int command = intent.getIntExtra("key_command", -1);
		String data = intent.getStringExtra("key_data");
		AppLog.debug("woa_app_status", "command : "+command+" data : "+data);
		if (StringUtil.isNotBlank(data)) {
			switch (command) {
				case 1:
					AppConfig.commandData1 = data;
					break;
				case 3:
					AppConfig.commandData3 = data;
					break;
				case 5:
					AppConfig.commandData5 = data;
					break;
				default:
					break;
			}
		}
		// Called even when data is null or blank, in which case AppConfig is left unchanged.
		this.listener.onCommand(command, data);
	}
}
