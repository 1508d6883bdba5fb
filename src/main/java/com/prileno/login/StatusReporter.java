package com.prileno.login;

import android.content.Context;

/**
 * State shared by StatusTask (which broadcasts "woa_app_status" while sendFlag is set) and
 * CommandReceiver (which stops it when the host app answers with a command).
 */
class StatusReporter {
	final Context context;
	boolean sendFlag;
	int sentCount;
	int command;

	StatusReporter(Context context) {
		this.context = context;
	}

	/** No more status broadcasts once a command has arrived. */
	final void stop() {
		sendFlag = false;
	}

	void onCommand(int command, String data) {
		this.command = command;
	}
}
