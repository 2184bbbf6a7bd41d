/*
 * Checks how the stored theme code changes colours: ThemeUtils lookups of theme colour resources,
 * ApplicationMain.replaceColor on raw colour ints, and the detail screen's toolbar. theme writes
 * the code into ThemeHelper's preferences; pink and blue are the resource colours that the default
 * theme and theme 3 produce.
 */
package com.vallanex.sst;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bilibili.magicasakura.utils.ThemeUtils;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.utils.ThemeHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

public class ThemeTest extends AppTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final int pink = c.getColor(R.color.theme_color_primary), blue = c.getColor(R.color.blue);

    private void theme(int t) {
        // commit writes synchronously, so the very next colour lookup already sees the new code.
        c.getSharedPreferences(ThemeHelper.PREF_NAME, 0).edit().putInt(ThemeHelper.KEY_THEME, t).commit();
    }

    @Test
    public void coloursFollowTheChosenTheme() {
        ApplicationMain app = ApplicationMain.getApp();
        theme(ThemeHelper.DEFAULT_THEME);
        assertEquals(pink, ThemeUtils.getColorById(c, R.color.theme_color_primary));
        // Under the default theme a raw colour passes through unchanged.
        assertEquals(-298343, app.replaceColor(c, -298343));
        theme(3);
        assertEquals(blue, ThemeUtils.getColorById(c, R.color.theme_color_primary));
        assertEquals(blue, ThemeUtils.getColorById(c, R.color.theme_color_primary_dark));
        // Colours outside the themed set, such as app_def, keep their resource value.
        assertEquals(c.getColor(R.color.app_def), ThemeUtils.getColorById(c, R.color.app_def));
        // Under theme 3 these three raw values all map to the theme colour, while an unrelated
        // colour such as 0xFF123456 comes back as given.
        for (int raw : new int[]{-1712306068, -4696463, -298343}) {
            assertEquals(blue, app.replaceColor(c, raw));
        }
        assertEquals(0xFF123456, app.replaceColor(c, 0xFF123456));
        // a theme code outside 1..8 leaves every colour alone
        theme(9);
        assertEquals(pink, ThemeUtils.getColorById(c, R.color.theme_color_primary));
        assertEquals(-298343, app.replaceColor(c, -298343));
    }

    @Test
    public void detailToolbarTakesTheThemeColour() {
        theme(3);
        TextBean bean = new TextBean();
        bean.setTitle("解方程：2x + 3 = 11，求x的值。");
        // The bean points at a page on the test server so the detail fragment has something to
        // load.
        bean.setUrl(server.questionSite() + "page/1002");
        bean.setType(1);
        Intent i = new Intent(c, ContentActivity.class).putExtra(Constants.KEY_FRAGMENT, Constants.DETAIL_FRAGMENT).putExtra("bean", bean);
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, i).setup().get();
        // The toolbar belongs to a fragment that appears after setup returns, hence the wait.
        waitFor(() -> a.findViewById(R.id.toolbar) != null);
        View toolbar = a.findViewById(R.id.toolbar);
        // The toolbar background is a plain colour drawable in the theme 3 colour.
        assertEquals(blue, ((ColorDrawable) toolbar.getBackground()).getColor());
    }
}
