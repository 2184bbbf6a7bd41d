/*
 * Drives the content screen under Robolectric through intents keyed by key_fragment, checking the
 * question detail view, the plain web screen and the case of an unknown key. open builds and sets
 * up the activity from a key plus name/value extras and idles the main looper. detail wraps a
 * TextBean in the bean extra under key 34, and binding takes the DetailFragment's binding out of
 * the content container. bridge, ok and text act for the page script, the dialog's confirm press
 * and reading a view. The tests also read LitePal's CollectBean rows and the feedback recorded by
 * the shared test server.
 */
package com.vallanex.sst;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.vallanex.sst.bean.CollectBean;
import com.vallanex.sst.bean.TextBean;
import com.vallanex.sst.databinding.FragmentDetailBinding;
import com.vallanex.sst.dialog.RedressDialog;
import com.vallanex.sst.mvvm.activity.ContentActivity;
import com.vallanex.sst.mvvm.fragment.DetailFragment;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class ContentActivityTest extends AppTest {

    /**
     * Extras come as alternating names and values: open(3, "key_url", url, "key_title", title)
     * puts key_url at k=0 and key_title at k=2. Each value must be Serializable or the cast fails,
     * and the count must be even so extras[k + 1] exists.
     */
    static ContentActivity open(int key, Object... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ContentActivity.class).putExtra("key_fragment", key);
        for (int k = 0; k < extras.length; k += 2) i.putExtra((String) extras[k], (Serializable) extras[k + 1]);
        ContentActivity a = Robolectric.buildActivity(ContentActivity.class, i).setup().get();
        // Idling the main looper runs work posted during setup before the activity is handed back.
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    /**
     * The url path follows the type: type 2 gives question/ plus the id and any other type gives
     * page/, so detail("1001", 2) points at questionSite() + "question/1001", the url the
     * visit-record query in the first test looks up.
     */
    static FragmentDetailBinding detail(String id, int type) {
        TextBean b = new TextBean();
        b.setTitle("题" + id);
        b.setUrl(server.questionSite() + (type == 2 ? "question/" : "page/") + id);
        b.setType(type);
        return binding(open(34, "bean", b));
    }

    /**
     * Casts whatever sits in fragmentContentll to DetailFragment, so it suits only keys that open
     * the detail screen.
     */
    static FragmentDetailBinding binding(ContentActivity a) {
        return ((DetailFragment) a.getSupportFragmentManager().findFragmentById(R.id.fragmentContentll)).mBinding;
    }

    /** Hands the page the web view was given to the page's showSource bridge, as the loaded page does. */
    static void bridge(WebView web) throws Exception {
        String html;
        // The html is fetched from the url the web view last loaded, read whole and decoded as
        // UTF-8, so the bridge gets the text the server serves for that page.
        try (InputStream in = new URL(shadowOf(web).getLastLoadedUrl()).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ((DetailFragment.InJavaScriptLocalObjHist) shadowOf(web).getJavascriptInterface("java_obj")).showSource(html);
        // Idling runs anything showSource queued on the main looper before the caller asserts on
        // the views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Presses the positive button of the newest dialog, which must be an AlertDialog or the cast
     * fails.
     */
    static void ok() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String text(TextView v) {
        return v.getText().toString().trim();
    }

    @Test
    public void questionSitePathShowsPageTitleAndAnswerAndRecordsVisitOnce() {
        FragmentDetailBinding d = detail("1001", 2);
        // The answer is filled in after setup, so the assertions follow a waitFor on htmlText
        // turning visible.
        waitFor(() -> d.htmlText.getVisibility() == View.VISIBLE);
        assertEquals("“床前明月光，疑是地上霜”的下一句是什么？", text(d.topicContent));
        assertEquals("举头望明月，低头思故乡。（李白《静夜思》）", text(d.htmlText));
        // Opening the same question again must still leave one resource = 2 row for its url, so a
        // repeat visit adds no second record.
        detail("1001", 2);
        assertEquals(1, LitePal.where("resource = 2 and url = ?", server.questionSite() + "question/1001").find(CollectBean.class).size());
    }

    @Test
    public void webPathShowsWhatThePageHandsToTheBridge() throws Exception {
        FragmentDetailBinding d = detail("1002", 1);
        WebView web = d.webViewGo;
        String url = server.questionSite() + "page/1002";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("题1002", text(d.topicContent));
        // a page still loading is loaded again, on the main thread and not the bridge's
        web.loadUrl("about:blank");
        // showSource is called from a separate thread, the way a page script reaches the bridge.
        Thread js = new Thread(() -> ((DetailFragment.InJavaScriptLocalObjHist) shadowOf(web).getJavascriptInterface("java_obj")).showSource("正在加载中"));
        js.start();
        js.join();
        // Once that thread has ended the blank page is still current; the original url returns
        // only after the main looper is idled.
        assertEquals("about:blank", shadowOf(web).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // With the real page handed over, the answer and question fill their html views and the
        // plain title view is hidden.
        bridge(web);
        assertEquals("移项得 2x = 8，所以 x = 4。", text(d.htmlText));
        assertEquals("解方程：2x + 3 = 11，求x的值。", text(d.htmlTopic));
        assertEquals(View.GONE, d.topicContent.getVisibility());
    }

    @Test
    public void pagesWithoutTheirPartsShowTheAnswerError() {
        FragmentDetailBinding web = detail("1002", 1);
        ((DetailFragment.InJavaScriptLocalObjHist) shadowOf(web.webViewGo).getJavascriptInterface("java_obj")).showSource("<head></head><body>没有题目</body>");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("答案解析出错，请您换一个", text(web.topicAnswer));
        assertEquals(View.GONE, web.animationView.getVisibility());
        // a type 2 question whose page lacks the question site's container
        TextBean b = new TextBean();
        b.setUrl(server.questionSite() + "page/1002");
        b.setType(2);
        FragmentDetailBinding site = binding(open(34, "bean", b));
        waitFor(() -> site.topicAnswer.getVisibility() == View.VISIBLE);
        assertEquals("答案解析出错，请您换一个", text(site.topicAnswer));
        // and one the site does not have
        b.setUrl(server.questionSite() + "question/0");
        FragmentDetailBinding missing = binding(open(34, "bean", b));
        waitFor(() -> missing.topicAnswer.getVisibility() == View.VISIBLE);
        assertEquals("答案解析出错，请您换一个", text(missing.topicAnswer));
    }

    @Test
    public void collectToggleCopyShareAndRedress() {
        FragmentDetailBinding d = detail("1003", 2);
        waitFor(() -> d.htmlText.getVisibility() == View.VISIBLE);
        // Collecting is a toggle: the first click shows the collected toast, switches the icon to
        // collect_select and adds one resource = 1 row, and the second click reverses all three.
        // Visit records use resource = 2, so they are not counted here.
        d.collectLin.performClick();
        assertEquals("收藏成功", toast());
        assertEquals(R.drawable.collect_select, shadowOf(d.collectIv.getDrawable()).getCreatedFromResId());
        assertEquals(1, LitePal.where("resource = 1").find(CollectBean.class).size());
        d.collectLin.performClick();
        assertEquals("取消收藏", toast());
        assertEquals(R.drawable.collect_normal, shadowOf(d.collectIv.getDrawable()).getCreatedFromResId());
        assertEquals(0, LitePal.where("resource = 1").find(CollectBean.class).size());

        // Copy and share both carry the answer text: the clipboard holds it, and share starts a
        // chooser whose wrapped intent has it as EXTRA_TEXT.
        d.btnCopy.performClick();
        assertEquals("已复制到剪切板", toast());
        assertEquals("180度。", ((ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString().trim());
        d.btnShare.performClick();
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("180度。", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).trim());

        // Redress needs a confirm press first, and the looper is advanced by a fixed delay before
        // the RedressDialog is expected to be showing.
        d.btnRedress.performClick();
        ok();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(580));
        RedressDialog r = (RedressDialog) ShadowDialog.getLatestDialog();
        assertTrue(r.isShowing());
        ((EditText) r.findViewById(R.id.problem_et)).setText("错了");
        r.findViewById(R.id.btnStart).performClick();
        // Submitting closes the dialog, and the server's first feedback carries the redress label
        // in its relation field.
        waitFor(() -> !r.isShowing());
        assertEquals("答案纠错", server.feedbacks.get(0).get("relation"));
        // A second redress for the same question, after the confirm, shows only the
        // already-submitted toast.
        d.btnRedress.performClick();
        ok();
        assertEquals("纠错信息已经提交", toast());
    }

    @Test
    public void webScreenLoadsUrlWithTitleAndUnknownKeyShowsNothing() {
        String url = server.questionSite() + "page/1004";
        // Key 3 opens the plain web screen, which loads key_url and shows key_title in the title
        // bar; key 99 matches no screen and leaves the container empty.
        ContentActivity a = open(3, "key_url", url, "key_title", "网页");
        assertEquals(url, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals("网页", text(a.findViewById(R.id.tvTitle)));
        assertNull(open(99).getSupportFragmentManager().findFragmentById(R.id.fragmentContentll));
    }
}
