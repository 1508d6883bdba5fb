package com.prileno.wifilocating.ui.activity.support;

import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lists the names of the certificates and keys stored on the device, for the EAP certificate pickers.
 */
final class KeystoreClient {
	private static final KeystoreClient INSTANCE = new KeystoreClient();

	static KeystoreClient getInstance() {
		return INSTANCE;
	}

	/** The stored entry names that start with prefix, without it; none when the store can't be read. */
	String[] listKeys(String prefix) {
		List<String> names = new ArrayList<String>();
		try {
			KeyStore store = KeyStore.getInstance("AndroidKeyStore");
			store.load(null);
			for (String alias : Collections.list(store.aliases())) {
				if (alias.startsWith(prefix)) {
					names.add(alias.substring(prefix.length()));
				}
			}
		} catch (Exception e) {
			return new String[0];
		}
		return names.toArray(new String[names.size()]);
	}
}
