/*
 * Formats the current moment in the device's default time zone and locale.
 */
package com.vallanex.sst.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getTodayTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
    }
}
