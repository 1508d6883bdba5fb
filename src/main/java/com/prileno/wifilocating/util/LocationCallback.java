package com.prileno.wifilocating.util;

/**
 * Receives the result of a location request.
 */
public abstract class LocationCallback {

    public abstract void onResult(Object result);
}
