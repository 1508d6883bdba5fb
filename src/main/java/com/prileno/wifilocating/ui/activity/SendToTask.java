package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

/**
 * Shares a text a page handed over: the system chooser, titled by the page, with the subject and
 * content filled in.
 */
final class SendToTask implements Runnable {
	final WebBridgeHandler webBridgeRaw;
	final String subject;
	final String content;
	final String title;

	SendToTask(WebBridgeHandler webBridge, String subject, String content, String title) {
		webBridgeRaw = webBridge;
		this.subject = subject;
		this.content = content;
		this.title = title;
	}

	public final void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		webBridgeRaw.activity.startActivity(Intent.createChooser(intent, title));
	}
}
