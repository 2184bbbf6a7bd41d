/*
 * Checks the page TestAct opens in its X5 WebView: the loaded search URL, the web settings, and
 * that the stored OPEN_PC_WEB switch turns zoom on. start builds a fresh activity and returns the
 * system WebView beneath the X5 one, so Robolectric's shadow can report the last URL and the
 * settings.
 */
package com.vallanex.sst;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.vallanex.sst.mvvm.activity.TestAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TestActTest extends AppTest {

    /** The system WebView the X5 WebView wraps when no X5 core is installed. */
    private static WebView start() {
        TestAct a = Robolectric.buildActivity(TestAct.class).setup().get();
        // getView exposes the wrapped view; the cast to the platform WebView holds only while no
        // X5 core is installed.
        return (WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(R.id.ac_test_wv)).getView();
    }

    @Test
    public void x5PageLoadsTheSearchUrlWithItsSettings() {
        WebView w = start();
        ShadowWebView sw = shadowOf(w);
        assertTrue(sw.getLastLoadedUrl().startsWith("https://m.baidu.com/s?ie=utf-8&f=8&wd="));
        // The encoded query appears twice, after wd and at the very end after bs, with the fixed
        // si and ct fields between them.
        assertTrue(sw.getLastLoadedUrl().matches(".*%E7%A8%8Ba2%2Bb2%3Dc2%20-%E7%99%BE%E5%BA%A6%E4%BD%9C%E6%96%87&si=easylearn.baidu.com&ct=2097152&bs=.*%E7%A8%8Ba2%2Bb2%3Dc2"));
        WebSettings s = w.getSettings();
        // The user agent carries a fixed browser token; scripts, DOM storage, file access and
        // automatic window opening are all on.
        assertTrue(s.getUserAgentString().contains("BIDUBrowser/8.7"));
        assertTrue(s.getJavaScriptEnabled() && s.getDomStorageEnabled() && s.getAllowFileAccess() && s.getJavaScriptCanOpenWindowsAutomatically());
        assertEquals(WebSettings.LayoutAlgorithm.NARROW_COLUMNS, s.getLayoutAlgorithm());
        // Multiple windows and zoom stay off unless the switch is stored.
        assertFalse(s.supportMultipleWindows() || s.supportZoom() || s.getBuiltInZoomControls());
        assertNotNull(sw.getWebViewClient());
        assertNotNull(sw.getWebChromeClient());
        // the stored OPEN_PC_WEB switch turns zoom on
        com.vallanex.sst.utils.SPUtils.putData(com.vallanex.sst.utils.SPUtils.OPEN_PC_WEB, true);
        // A second activity is started after the switch is stored, and its settings show zoom and
        // the zoom controls enabled.
        WebSettings pc = start().getSettings();
        assertTrue(pc.supportZoom() && pc.getBuiltInZoomControls());
    }
}
