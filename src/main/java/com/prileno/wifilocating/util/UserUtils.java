package com.prileno.wifilocating.util;

import com.prileno.wifilocating.application.GlobalApplication;

public final class UserUtils {

    /** The uhid settings return when none is stored. */
    private static final String DEFAULT_UHID = "a0000000000000000000000000000001";

    /** No user id of a real account is stored. */
    public static boolean isUhidDefault() {
        return DEFAULT_UHID.equals(GlobalApplication.getInstance().getAppPreferences().getUhid());
    }
}
