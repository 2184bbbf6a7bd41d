/*
 * Detects vivo devices by checking manufacturer and brand, ignoring case.
 */
package com.vallanex.sst.utils;

import android.os.Build;

public class OSUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
