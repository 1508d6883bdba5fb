/*
 * Runnable that reports a successful query with an empty address through the callback's onFailure.
 */
package com.prileno.wifilocating.adwords;

final class NoAddressNotifier implements Runnable {
    final ApQueryThread query;

    NoAddressNotifier(ApQueryThread apQueryThread) {
        query = apQueryThread;
    }
    @Override
    public final void run() {
        query.apLocator.callback.onFailure();
    }
}
