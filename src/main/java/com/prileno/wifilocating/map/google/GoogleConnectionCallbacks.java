/*
 * Links the Google client back to GoogleLocator: when a() is called, it passes the shared static
 * locationRequest and a new GoogleLocationCallback to the locator's client.
 */
package com.prileno.wifilocating.map.google;

// 连接成功后请求定位更新
final class GoogleConnectionCallbacks implements com.google.android.gms.common.c {
    final GoogleLocator locator;

    GoogleConnectionCallbacks(GoogleLocator locator) {
        this.locator = locator;
    }

    @Override
    public final void a() {
        locator.client.a(GoogleLocator.locationRequest, new GoogleLocationCallback(this));
    }
}
