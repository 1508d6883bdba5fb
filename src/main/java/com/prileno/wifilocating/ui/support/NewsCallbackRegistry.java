package com.prileno.wifilocating.ui.support;

import java.util.HashMap;

/**
 * Actions the news page can run by name through the JS bridge.
 */
final class NewsCallbackRegistry {
	private final HashMap<String, Runnable> callbacks = new HashMap<String, Runnable>();

	/**
	 * A later registration under the same name replaces the earlier one.
	 */
	final void register(String name, Runnable callback) {
		synchronized (callbacks) {
			callbacks.put(name, callback);
		}
	}

	final Runnable get(String name) {
		synchronized (callbacks) {
			return callbacks.get(name);
		}
	}
}
