package com.prileno.wifilocating.util;

/**
 * Base of the callback objects a WebJsBridge serves.
 */
public abstract class ViewCallbackBase {
}
