/*
 * Sets up the process at start: stores the application context and instance in statics, registers
 * itself as the color switcher for the magicasakura theme library, then initializes LitePal and
 * the Umeng SDK. When the theme library asks for a color, replaceColorById and replaceColor hand
 * back the plain color for the default theme. Otherwise getTheme turns ThemeHelper's theme number
 * into a name, and the two lookup methods swap recognised colors for the color resource of that
 * name.
 */
package com.vallanex.sst;

import android.app.Application;
import android.content.Context;

import androidx.multidex.MultiDex;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.vallanex.sst.utils.CommonUtils;
import com.vallanex.sst.utils.ThemeHelper;
import com.umeng.commonsdk.UMConfigure;

import org.litepal.LitePal;

/**
 * Application entry point. It implements ThemeUtils.switchColor and registers itself in onCreate,
 * so the magicasakura theming library asks it to swap colors for the current theme.
 */
public class ApplicationMain extends Application implements ThemeUtils.switchColor {
    /**
     * Set in onCreate and returned by getApp, so it is null until onCreate has run.
     */
    static ApplicationMain applicationMain;
    public static Context mContext = null;

    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        applicationMain = this;
        ThemeUtils.setSwitchColor(this);
        LitePal.initialize(this);
        UMConfigure.preInit(this, CommonUtils.getMateData(this, "UMENG_APPKEY"), CommonUtils.getMateData(this, "UMENG_CHANNEL"));
        if (CommonUtils.isPri()) {
            CommonUtils.priComplete(this);
        }
    }

    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install runs here, before onCreate, so classes kept in secondary dex files can
        // load on older platforms without native multidex support.
        MultiDex.install(this);
    }

    public int replaceColorById(Context context, int colorId) {
        if (ThemeHelper.isDefaultTheme(context)) {
            // With the default theme the id is resolved as passed, with no lookup.
            return context.getResources().getColor(colorId);
        }
        String theme = getTheme(context);
        // A theme number outside 1 to 8 gives a null name, and the id is then resolved unchanged.
        if (theme != null) {
            colorId = getThemeColorId(context, colorId, theme);
        }
        return context.getResources().getColor(colorId);
    }

    public int replaceColor(Context context, int color) {

        if (ThemeHelper.isDefaultTheme(context)) {
            return color;
        }
        String theme = getTheme(context);
        int themeColor;
        if (theme != null) {
            themeColor = getThemeColor(context, color, theme);
        } else {
            themeColor = -1;
        }
        // -1 means no mapping. A found id is resolved through the application's own resources, and
        // an unmatched value is returned exactly as passed in.
        return themeColor != -1 ? getResources().getColor(themeColor) : color;
    }

    private String getTheme(Context context) {

        // Theme numbers 1 to 8 map to fixed color names; for example, 3 gives "blue" and 1 gives
        // "pink". Any other number gives null.
        if (ThemeHelper.getTheme(context) == 3) {
            return "blue";
        } else if (ThemeHelper.getTheme(context) == 2) {
            return "purple";
        } else if (ThemeHelper.getTheme(context) == 4) {
            return "green";
        } else if (ThemeHelper.getTheme(context) == 5) {
            return "green_light";
        } else if (ThemeHelper.getTheme(context) == 6) {
            return "yellow";
        } else if (ThemeHelper.getTheme(context) == 7) {
            return "orange";
        } else if (ThemeHelper.getTheme(context) == 8) {
            return "red";
        } else {
            if (ThemeHelper.getTheme(context) == 1) {
                return "pink";
            }
            return null;
        }
    }


    /**
     * Each of the three theme color ids resolves to the one color resource named after the theme,
     * looked up in this app's package. Every other id passes through unchanged.
     */
    private int getThemeColorId(Context context, int color, String theme) {
        switch (color) {
            case R.color.theme_color_primary:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            case R.color.theme_color_primary_dark:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            case R.color.theme_color_primary_trans:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            default:
                return color;
        }
    }

    // Maps the default theme's raw color values to the theme's named color resource, or -1 if unknown.
    private int getThemeColor(Context context, int color, String theme) {
        // getIdentifier looks the theme name up as a color resource in this app's package.
        switch (color) {
            case -1712306068:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            case -4696463:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            case -298343:
                return context.getResources().getIdentifier(theme, "color", getPackageName());
            default:
                return -1;
        }
    }

    /**
     * Returns the instance stored by onCreate.
     */
    public static ApplicationMain getApp() {
        return applicationMain;
    }
}
