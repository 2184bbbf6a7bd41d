/*
 * Runs the real-name check on UserLoginActivity with generated ID numbers. id builds an
 * 18-character number whose holder reached the given age three days ago. check opens a fresh
 * activity that carries a search text, fills the name and number fields and taps go. An adult
 * number finishes the activity, stores realname_success and opens the search with the carried
 * text. A minor's number finishes with a refusal toast, and a bad check digit keeps the activity
 * open with a toast and no stored flag.
 */
package com.vallanex.sst;

import android.content.Intent;
import android.widget.EditText;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.sst.mvvm.activity.SearchTextActivity;
import com.vallanex.sst.mvvm.activity.UserLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameTest extends AppTest {

    /** A GB 11643 number born years ago; the check digit is wrong when bad. */
    static String id(int years, boolean bad) {
        // Region prefix, birth date as yyyyMMdd and sequence 123 make the 17 body digits; going
        // back three extra days puts the birthday just past, so the age equals years.
        String s = "110101" + LocalDate.now().minusYears(years).minusDays(3).format(DateTimeFormatter.BASIC_ISO_DATE) + "123";
        int sum = bad ? 1 : 0;
        // The weight for position i is 2^(17-i) mod 11: 7 at i = 0 (131072 mod 11) down to 2 at i
        // = 16. Starting the sum at 1 shifts the lookup by one, and since the table's eleven
        // characters all differ, the check character is then wrong.
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return s + "10X98765432".charAt(sum % 11);
    }

    UserLoginActivity check(String id) {
        UserLoginActivity a = Robolectric.buildActivity(UserLoginActivity.class,
                new Intent().putExtra("search_content", "水的沸点")).setup().get();
        ((EditText) a.findViewById(R.id.et_username)).setText("张三");
        ((EditText) a.findViewById(R.id.et_password)).setText(id);
        a.findViewById(R.id.bt_go).performClick();
        return a;
    }

    @Test
    public void adultIsVerifiedAndSearchOpens() {
        UserLoginActivity a = check(id(30, false));
        waitFor(a::isFinishing);
        assertTrue(SPUtils.getInstance().getBoolean("realname_success"));
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchTextActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("水的沸点", i.getStringExtra(Constants.SEARCH_CONTENT));
    }

    @Test
    public void minorAndWrongNumberAreRefused() {
        UserLoginActivity a = check(id(16, false));
        waitFor(a::isFinishing);
        assertEquals("对不起，未成年人不能使用搜索功能", toast());
        // With default true the assertion passes only if false was actually stored.
        assertFalse(SPUtils.getInstance().getBoolean("realname_success", true));

        // Clearing the store lets the next check prove that a failed check digit writes no flag at
        // all.
        SPUtils.getInstance().clear(true);
        UserLoginActivity b = check(id(30, true));
        // Unlike the minor case, the activity stays open after this message.
        waitFor(() -> "身份证号码校验位错误".equals(toast()));
        assertFalse(b.isFinishing());
        assertFalse(SPUtils.getInstance().contains("realname_success"));
    }
}
