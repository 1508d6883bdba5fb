/*
 * Formats a Date as a 17-digit string running from four-digit year down to milliseconds, with no
 * separators.
 */
package com.prileno.login;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具
 */
public final class DateFormatter {

    public static String formatTimestamp(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        return format.format(date);
    }
}
