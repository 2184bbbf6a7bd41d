package com.vallanex.sst.utils;

import android.content.Context;

/**
 * The chosen theme code (1..8, as ApplicationMain maps them), stored as an int under KEY_THEME in
 * the SharedPreferences file PREF_NAME. 1 is the default pink theme.
 */
public class ThemeHelper {
    public static final String PREF_NAME = "theme_helper";
    public static final String KEY_THEME = "theme";
    public static final int DEFAULT_THEME = 1;

    public static int getTheme(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getInt(KEY_THEME, DEFAULT_THEME);
    }

    public static boolean isDefaultTheme(Context context) {
        return getTheme(context) == DEFAULT_THEME;
    }
}
