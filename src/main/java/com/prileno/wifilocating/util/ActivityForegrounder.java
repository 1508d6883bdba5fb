package com.prileno.wifilocating.util;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/**
 * When mobile data cannot be switched in the background, the system's mobile network settings are
 * brought to the foreground for the user; the caller's onActivityResult gets requestCode when the
 * user comes back.
 */
public final class ActivityForegrounder {

    /** False when no settings screen could be started. */
    public static boolean foreground(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS), requestCode);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
