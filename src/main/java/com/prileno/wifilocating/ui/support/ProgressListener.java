/*
 * Hook receiving each simulated progress value, called on the ticker thread.
 */
package com.prileno.wifilocating.ui.support;

/**
 * 模拟进度条
 *
 */
public abstract class ProgressListener {
	
	public void onProgress(int value) {
	}
	
}
