package com.prileno.wifilocating.ui.activity;

import android.content.Intent;

/**
 * Shares a text a page handed over: the system chooser, titled by the page, with the subject and
 * content filled in.
 */
final class SendToTask implements Runnable {
	final WebBridgeHandler webBridge;
	final String subject;
	final String content;
	final String title;

	SendToTask(WebBridgeHandler webBridge, String subject, String content, String title) {
		this.webBridge = webBridge;
		this.subject = subject;
		this.content = content;
		this.title = title;
	}

	public final void run() {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, content);
		webBridge.activity.startActivity(Intent.createChooser(intent, title));
	}
}
