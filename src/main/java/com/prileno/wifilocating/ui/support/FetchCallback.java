/*
 * Callback that HttpFetcher invokes once a request finishes or fails.
 */
package com.prileno.wifilocating.ui.support;

public abstract class FetchCallback {

	public FetchCallback() {
		super();
	}
    public abstract void onComplete();
}
