/*
 * Deferred window creation that LogManager.show posts to the main looper when it is called from
 * another thread, carrying the title text.
 */
package com.prileno.wifilocating.adwords;

final class LogShowTask implements Runnable {
	final String message;
	final LogManager manager;
	
    LogShowTask(LogManager manager, String message) {
		this.manager = manager;
		this.message = message;
	}
    
	@Override
	public final void run() {
		this.manager.createWindow(this.message);
	}
}
