package com.prileno.wifilocating.util;

import com.prileno.wifilocating.application.GlobalApplication;

/**
 * Account state: whether the user went on without signing in, and what needs an account.
 */
public final class AccountUtil {

    private static final String KEY_ANONYMOUS = "anonymous";

    /** The user left the sign-in screen without signing in. */
    public static void setAnonymous() {
        GlobalApplication.getInstance().getAppPreferences().setExtra(KEY_ANONYMOUS, "1");
    }

    public static boolean isAnonymous() {
        return "1".equals(GlobalApplication.getInstance().getAppPreferences().getExt(KEY_ANONYMOUS));
    }

    /** Cloud features need a signed-in account. */
    public static boolean needsLogin() {
        return UserUtils.isUhidDefault();
    }

    /** The backup switch needs an account to back up to. */
    public static boolean shouldHideBackup() {
        return UserUtils.isUhidDefault();
    }
}
