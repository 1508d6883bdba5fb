/*
 * Background thread that runs one HttpFetcher request, used by startFetch when called on the main
 * thread.
 */
package com.prileno.wifilocating.ui.support;

final class FetchThread extends Thread {
    @Override
    public final void run() {
        fetcher.performRequest(url);
    }

    FetchThread(HttpFetcher fetcher, String s) {
    	super();
        this.fetcher = fetcher;
        url = s;
    }

    final HttpFetcher fetcher;

    final String url;
}
