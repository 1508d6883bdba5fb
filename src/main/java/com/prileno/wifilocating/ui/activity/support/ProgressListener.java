package com.prileno.wifilocating.ui.activity.support;

/**
 * Receives a progress value; the range is defined by the caller.
 */
public interface ProgressListener {
	public void onProgress(int progress);
}
