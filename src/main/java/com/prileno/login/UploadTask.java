/*
 * Runnable that holds an operation name, event name, UI flag and JSON payload and, when run,
 * passes them unchanged to AutoTestSender.send on whichever thread runs it.
 */
package com.prileno.login;

import org.json.JSONObject;

final class UploadTask implements Runnable {
	final String opName;
	final String eventName;
	final boolean needUI;
	final JSONObject payload;
	
	UploadTask(String opName, String eventName, boolean needUI, JSONObject payload) {
		this.opName = opName;
		this.eventName = eventName;
		this.needUI = needUI;
		this.payload = payload;
	}
	@Override
	public final void run() {
		AutoTestSender.send(opName, eventName, needUI, payload);
	}
}
