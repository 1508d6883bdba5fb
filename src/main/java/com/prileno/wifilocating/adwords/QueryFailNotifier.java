/*
 * Runnable posted for an unsuccessful query or a missing recent entry; it calls the callback's
 * onFailure.
 */
package com.prileno.wifilocating.adwords;

/**
 * 回调查找AP信息失败
 */
final class QueryFailNotifier implements Runnable {
    final ApQueryThread query;

    QueryFailNotifier(ApQueryThread apQueryThread) {
        query = apQueryThread;
    }
    
    @Override
    public final void run() {
        query.apLocator.callback.onFailure();
    }
}
