/*
 * Static splash-ad switches: isReady always returns true, and enable sets both flags to true and
 * also returns true.
 */
package com.prileno.wifilocating.ui.activity.support;

public class SplashAdHelper {

    private static final String TAG = SplashAdHelper.class.getSimpleName();

    private static boolean isForcedValue = false;

    private static boolean isEnabledValue = true;

    public static boolean isReady() {
        return true;
    }

    public static boolean enable() {
        isForcedValue = true;
        isEnabledValue = true;

        return true;
    }

}
