/*
 * Runnable that reports a cancelled operation to the locator's callback as ApResult.Cancle with an
 * empty map; the callback must be non-null.
 */
package com.prileno.wifilocating.adwords;

import java.util.HashMap;

final class CancelNotifier implements Runnable {
    final ApAddrManager apLocator;

    CancelNotifier(ApAddrManager apAddrManager) {
        apLocator = apAddrManager;
    }
    
    @Override
    public final void run() {
        apLocator.callback.onResult(ApResult.Cancle, new HashMap<String, Object>());
    }
}
