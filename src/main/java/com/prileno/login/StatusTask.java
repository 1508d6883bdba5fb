/*
 * Timer task that, on each run while the owning StatusReporter's sendFlag is set, broadcasts a
 * "woa_app_status" intent from the reporter's context. It reads sendFlag, sentCount and command
 * without changing them.
 */
package com.prileno.login;

import android.content.Intent;

import java.util.TimerTask;

final class StatusTask extends TimerTask {
	final StatusReporter outer;
	
	StatusTask(StatusReporter status) {
		outer = status;
	}
	
	@Override
	public final void run() {
		AppLog.debug("woa_app_status", "isSendBroadcast : "+this.outer.sendFlag+" sendBroadcast : "+this.outer.sentCount);
		if (this.outer.sendFlag) {
			Intent intent = new Intent();
			intent.setAction("woa_app_status");
			this.outer.context.sendBroadcast(intent);
			AppLog.debug("woa_app_status", "command : "+this.outer.command+" sendBroadcast : "+this.outer.sentCount);
		}
	}
}
