/*
 * Checks the app's own SPUtils wrapper: device and install values, channel, save path, login
 * state, the video and search switches, version parsing and the vivo first-open report. The
 * switches are comma-separated entries of the form channel%%%version, matched against the channel
 * official and the version name 1.26.
 */
package com.vallanex.sst;

import android.content.Context;
import android.os.Build;

import com.vallanex.sst.utils.SPUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SPUtilsTest extends AppTest {

    @Test
    public void deviceValueChannelSavePathAndLogin() {
        // The value starts with the device model and a colon and is the same on a second call.
        String single = SPUtils.getSingleValue();
        assertTrue(single.startsWith(Build.MODEL + ":"));
        assertEquals(single, SPUtils.getSingleValue());
        assertFalse(SPUtils.getCreateTime().isEmpty());
        assertEquals("official", SPUtils.getChannel());
        // targetSdkVersion 30: the public DCIM folder
        assertTrue(SPUtils.getSavePath().endsWith("/DCIM/YQDownload"));
        SPUtils.setSavePath("/sdcard/x");
        assertEquals("/sdcard/x", SPUtils.getSavePath());
        // A missing key yields this fixed text rather than null or empty.
        assertEquals("not null", SPUtils.getDataNotNull("nothing"));

        assertFalse(SPUtils.isLogin());
        // The stored not-logged-in text counts as logged out; another value counts as logged in,
        // until quitLogin.
        SPUtils.putData("login_info", "未登录");
        assertFalse(SPUtils.isLogin());
        SPUtils.putData("login_info", "user");
        assertTrue(SPUtils.isLogin());
        SPUtils.quitLogin();
        assertFalse(SPUtils.isLogin());
    }

    @Test
    public void videoAndSearchStatesMatchChannelAndVersionEntries() {
        assertFalse(SPUtils.isVideoState());
        // Only an entry with both the official channel and version 1.26 turns video on: 1.25 does
        // not, and neither does an entry of just the channel.
        SPUtils.putData("sys_cof_data_no_video", "other%%%1.26,official%%%1.25");
        assertFalse(SPUtils.isVideoState());
        SPUtils.putData("sys_cof_data_no_video", "other%%%1.26,official%%%1.26");
        assertTrue(SPUtils.isVideoState());
        SPUtils.putData("sys_cof_data_no_video", "official,official%%%1.26");
        assertFalse(SPUtils.isVideoState());
        assertFalse(SPUtils.isSearchState());
        // The search switch uses the same entry format under its own key.
        SPUtils.putData("sys_cof_data_search_state", "official%%%1.26");
        assertTrue(SPUtils.isSearchState());
    }

    @Test
    public void versionNameOfThreePartsGivesZero() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(1.26, SPUtils.getLocalVersionName(app), 1e-9);
        // Rewriting the installed version name to three parts makes the parser return 0.0, where
        // 1.26 gave 1.26.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.2.3";
        assertEquals(0.0, SPUtils.getLocalVersionName(app), 0);
    }

    @Test
    public void vivoFirstOpenIsReportedOnce() {
        // With a non-vivo manufacturer the report is false; with vivo it is true on the first call
        // only.
        assertFalse(SPUtils.isVivoOneOpen());
        ShadowBuild.setManufacturer("vivo");
        assertTrue(SPUtils.isVivoOneOpen());
        assertFalse(SPUtils.isVivoOneOpen());
    }
}
