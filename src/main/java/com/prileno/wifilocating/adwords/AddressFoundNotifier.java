/*
 * Runnable posted to the main thread that hands the address entity found by a query thread to the
 * locator's callback.
 */
package com.prileno.wifilocating.adwords;

import com.prileno.wifilocating.model.AddressEntity;

/**
 * 回调地址的查找
 */
final class AddressFoundNotifier implements Runnable {
    final ApQueryThread query;
    final AddressEntity address;

    AddressFoundNotifier(ApQueryThread apQueryThread, AddressEntity address) {
        query = apQueryThread;
        this.address = address;
    }

    @Override
    public final void run() {
        query.apLocator.callback.onAddressFound(address);
    }

}
