/*
 * Listener base whose onProgress hook does nothing unless a subclass overrides it.
 */
package com.prileno.wifilocating.ui.support;

public abstract class ProgressListener2
{
	public void onProgress(int progress)
	{
		
	}
	public ProgressListener2()
	{
		super();
	}
}
