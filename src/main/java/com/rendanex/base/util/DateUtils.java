/*
 * Formats a given date, or the current time, with a caller's SimpleDateFormat pattern in the
 * default locale, building a new formatter on each call.
 */
package com.rendanex.base.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    public static String formatNow(String dateFormat) {
        return format(new Date(), dateFormat);
    }

    public static String format(Date date, String dateFormat) {
        return new SimpleDateFormat(dateFormat, Locale.getDefault()).format(date);
    }
}
