package com.prileno.wifilocating.util;

import java.util.Locale;

public final class LocaleUtils {

    /** The language the server expects: "cn" for Chinese, otherwise the ISO code such as "en". */
    public static String getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        if ("zh".equalsIgnoreCase(language)) {
            return "cn";
        }
        return language == null || language.length() == 0 ? "en" : language.toLowerCase(Locale.US);
    }

    public static boolean isChinese() {
        return "zh".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
