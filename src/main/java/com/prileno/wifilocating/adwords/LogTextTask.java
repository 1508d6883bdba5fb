/*
 * Main-thread text update posted by appendLog; it reads the manager's window when it runs, not
 * when it is posted.
 */
package com.prileno.wifilocating.adwords;

final class LogTextTask implements Runnable {
	final LogManager owner;
	final String text;
	
    LogTextTask(LogManager owner, String text) {
		this.owner = owner;
		this.text = text;
	}
	
	@Override
	public final void run() {
		this.owner.logWindow.setText(this.text);
	}
}
