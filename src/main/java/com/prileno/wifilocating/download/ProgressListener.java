/*
 * Callback with one method that receives an integer progress value.
 */
package com.prileno.wifilocating.download;

public abstract interface ProgressListener
{
    public abstract void onProgress(int progress);
}
