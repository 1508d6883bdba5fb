package com.prileno.login;

import org.json.JSONObject;

final class UploadTask implements Runnable {
	final String tag;
	final String label;
	final boolean retry;
	final JSONObject payload;
	
	UploadTask(String tag, String label, boolean retry, JSONObject payload) {
		this.tag = tag;
		this.label = label;
		this.retry = retry;
		this.payload = payload;
	}
	@Override
	public final void run() {
		AutoTestSender.send(tag, label, retry, payload);
	}
}
