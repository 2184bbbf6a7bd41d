/*
 * Runs WelcomeActivity under Robolectric and answers its consent dialog both ways. Accepting must
 * store the first-run flag, set UMConfigure.initialized, copy the server's isrealname and
 * feedback_qq settings into both preference stores and start MainActivity. A later launch must
 * then reach MainActivity without another dialog. Refusing must finish without starting anything.
 */
package com.vallanex.sst;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.SPUtils;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WelcomeActivityTest extends AppTest {

    /**
     * setup() runs the activity through create, start and resume, so any dialog it shows while
     * starting is already up when this returns.
     */
    private WelcomeActivity start() {
        return Robolectric.buildActivity(WelcomeActivity.class).setup().get();
    }

    /**
     * A missing dialog gives a NullPointerException here. A dismissed one fails the assertion
     * before any button is clicked.
     */
    private static AlertDialog consent() {
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        return d;
    }

    @Test
    public void consentStoresItLoadsConfigAndOpensMain() {
        // The old value is kept so the finally block can put it back for later tests that read the
        // same settings.
        String qq = server.settings.getProperty("feedback_qq");
        server.settings.setProperty("isrealname", "true");
        server.settings.setProperty("feedback_qq", "7654321");
        // Cleared first, so the check after the click shows that this launch set the flag, not an
        // earlier test.
        UMConfigure.initialized = false;
        try {
            WelcomeActivity a = start();
            consent().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitFor(a::isFinishing);
            assertEquals("1", SPUtils.getInstance().getString("one_opne_app"));
            assertTrue(UMConfigure.initialized);
            assertTrue(SPUtils.getInstance().getBoolean(Constants.ISREAL_NAME_CHECK));
            assertEquals("7654321", SPUtils.getInstance().getString("feedback_qq"));
            // The setting must reach both the blankj SPUtils store and the app's own
            // utils.SPUtils.
            assertEquals("7654321", com.vallanex.sst.utils.SPUtils.getData("feedback_qq"));
            assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

            WelcomeActivity later = start();
            waitFor(later::isFinishing);
            // ShadowDialog counts every dialog shown during the test. One means only the first
            // launch's consent dialog was shown, so the second launch showed none.
            assertEquals(1, ShadowDialog.getShownDialogs().size());
            assertEquals(MainActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.settings.setProperty("feedback_qq", qq);
        }
    }

    @Test
    public void refusalFinishesWithoutConsent() {
        WelcomeActivity a = start();
        consent().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(a::isFinishing);
        assertFalse(com.vallanex.sst.utils.CommonUtils.isPri());
        // Null means no activity was started after the refusal.
        assertNull(shadowOf(a).getNextStartedActivity());
    }
}
