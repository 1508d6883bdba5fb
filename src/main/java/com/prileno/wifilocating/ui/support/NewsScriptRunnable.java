package com.prileno.wifilocating.ui.support;

/**
 * Runs a script in the news view on the main thread.
 */
final class NewsScriptRunnable implements Runnable {
	final NewsWebView view;
	final String script;

	NewsScriptRunnable(NewsWebView view, String script) {
		this.view = view;
		this.script = script;
	}

	@Override
	public final void run() {
		view.runScript(script);
	}
}
