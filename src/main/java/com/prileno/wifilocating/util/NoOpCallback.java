package com.prileno.wifilocating.util;

/**
 * Callback whose events do nothing until a subclass overrides them.
 */
public class NoOpCallback {

    public void invoke() {
    }

    public void onEventWithData(Object data) {
    }
}
