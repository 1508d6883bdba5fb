/*
 * Default MapListener that a new GoogleLocator installs; it holds only the locator reference until
 * setCallback replaces it.
 */
package com.prileno.wifilocating.map.google;

import com.prileno.wifilocating.map.MapListener;

final class GoogleLocatorCallback implements MapListener {
    final GoogleLocator locator;

    GoogleLocatorCallback(GoogleLocator locator) {
        this.locator = locator;
    }
}
