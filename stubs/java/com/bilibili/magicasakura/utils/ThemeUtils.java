// Stand-in for the magicasakura theming library: colour lookups go through the registered
// switchColor, which maps colours to the current theme.
package com.bilibili.magicasakura.utils;

import android.content.Context;

public class ThemeUtils {
    private static switchColor mSwitchColor;

    public interface switchColor {
        int replaceColorById(Context context, int colorId);

        int replaceColor(Context context, int color);
    }

    public static void setSwitchColor(switchColor switchColor) {
        mSwitchColor = switchColor;
    }

    /** The themed colour of a colour resource, or the resource's own colour with no switchColor. */
    public static int getColorById(Context context, int colorId) {
        return mSwitchColor != null ? mSwitchColor.replaceColorById(context, colorId)
                : context.getResources().getColor(colorId);
    }
}
