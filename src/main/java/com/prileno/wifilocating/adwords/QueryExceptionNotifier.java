/*
 * Runnable posted when the query got no response; it reports this through the callback's
 * onFailure.
 */
package com.prileno.wifilocating.adwords;

final class QueryExceptionNotifier implements Runnable {
    final ApQueryThread query;

    QueryExceptionNotifier(ApQueryThread apQueryThread) {
        query = apQueryThread;
    }
    @Override
    public final void run() {
        query.apLocator.callback.onFailure();
    }
}
