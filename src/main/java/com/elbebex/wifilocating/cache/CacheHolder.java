/*
 * Minimal class with a protected constructor and a static instance field that starts as null.
 */
package com.elbebex.wifilocating.cache;

public class CacheHolder {

    protected CacheHolder() {
        super();
    }

    private static CacheHolder instance = null;

    private static final String TAG = CacheHolder.class.getSimpleName();

}
