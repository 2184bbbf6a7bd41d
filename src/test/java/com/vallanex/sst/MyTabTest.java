/*
 * Covers the My tab and the pages it leads to: the tab's name, links, share and contact dialog,
 * the feedback form with its blank-field and duplicate checks against the test server, and the
 * privacy and statement pages loaded from app assets. The helpers read the newest dialog's
 * message, read an asset whole, report which activity a click started, and fill and submit the
 * feedback form. settle gives a stray request time to arrive before the server's count is checked.
 */
package com.vallanex.sst;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.vallanex.sst.databinding.FragmentMyBinding;
import com.vallanex.sst.mvvm.activity.HelpFeedBackAct;
import com.vallanex.sst.mvvm.activity.PriAct;
import com.vallanex.sst.mvvm.activity.StatementAct;
import com.vallanex.sst.mvvm.fragment.MyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.util.Map;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MyTabTest extends AppTest {

    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns an empty string when no dialog has been shown, so a test can assert that none
        // appeared.
        return d == null ? "" : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /** Lets a request that should not have been sent reach the server. */
    private static void settle() throws InterruptedException {
        Thread.sleep(500);
        waitFor(() -> true);
    }

    private static String page(InputStream in) {
        // The \A delimiter matches only at the start of input, so the single token is the whole
        // stream; an empty stream makes next() throw.
        return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
    }

    private static String clickStarts(View v) {
        v.performClick();
        // Throws if the click started no activity, since getNextStartedActivity then returns null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabShowsAppNameAndOpensItsPages() {
        // This value is stored through the app's own SPUtils before the activity is built, and the
        // contact dialog later shows it after QQ:.
        com.vallanex.sst.utils.SPUtils.putData("feedback_qq", "5550123");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        a.mBinding.mBottomNavigationView.selectTab(2);
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag("mMineFragment") != null);
        FragmentMyBinding b = ((MyFragment) a.getSupportFragmentManager().findFragmentByTag("mMineFragment")).mBinding;
        String name = a.getString(R.string.app_name);
        assertEquals(name, b.nickname.getText().toString());
        // tvFeedback, tvPrivacy and tvPrivacy1 open HelpFeedBackAct, StatementAct and PriAct, in
        // that order.
        assertEquals(HelpFeedBackAct.class.getName(), clickStarts(b.tvFeedback));
        assertEquals(StatementAct.class.getName(), clickStarts(b.tvPrivacy));
        assertEquals(PriAct.class.getName(), clickStarts(b.tvPrivacy1));
        // Share starts a chooser whose wrapped text mentions the app name.
        b.tvShare.performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains(name));
        b.fgZXTv.performClick();
        assertTrue(dialogText().contains("QQ:5550123"));
    }

    private HelpFeedBackAct feedback(String problem, String relation) {
        // Builds a new form on each call, fills both fields and presses commit once.
        HelpFeedBackAct a = Robolectric.buildActivity(HelpFeedBackAct.class).setup().get();
        ((EditText) a.findViewById(R.id.problem_et)).setText(problem);
        ((EditText) a.findViewById(R.id.relation_et)).setText(relation);
        a.findViewById(R.id.commit_tv).performClick();
        return a;
    }

    @Test
    public void feedbackIsSentOnceWithCommonData() throws Exception {
        SPUtils.getInstance().put("one_opne_app", "1");
        HelpFeedBackAct a = feedback("答案不对", "qq 12345");
        // The success dialog is the sign that the server has received the entry.
        waitFor(() -> dialogText().equals("提交成功"));
        Map<String, String> f = server.feedbacks.get(0);
        assertEquals("答案不对", f.get("problem"));
        assertEquals("qq 12345", f.get("relation"));
        // Besides the two typed fields, the request carries device_id, which must equal the app's
        // SPUtils.getSingleValue().
        assertEquals(com.vallanex.sst.utils.SPUtils.getSingleValue(), f.get("device_id"));
        // Committing again shows a repeat warning and sends nothing, so after settle the server
        // still holds one entry.
        a.findViewById(R.id.commit_tv).performClick();
        assertTrue(dialogText().contains("请勿重复提交"));
        settle();
        assertEquals(1, server.feedbacks.size());
    }

    @Test
    public void feedbackWithBlankFieldIsRefused() throws Exception {
        // An empty problem is refused with a toast, and a whitespace-only relation is refused too,
        // giving two toasts; neither reaches the server or opens a dialog.
        feedback("", "qq 12345");
        assertEquals("问题描述或联系方式不能为空", toast());
        feedback("答案不对", "   ");
        assertEquals(2, ShadowToast.shownToastCount());
        settle();
        assertTrue(server.feedbacks.isEmpty());
        assertEquals("", dialogText());
    }

    @Test
    public void privacyPageGetsNameAndQqAndClosesLoading() throws Exception {
        // Stored through blankj SPUtils, this value must appear as the q parameter of the loaded
        // page.
        SPUtils.getInstance().put("feedback_qq", "5550123");
        PriAct a = Robolectric.buildActivity(PriAct.class).setup().get();
        WebView w = a.findViewById(R.id.statement_wv);
        String url = shadowOf(w).getLastLoadedUrl();
        // The page is the l.html asset with the app name as n and the stored value as q, and the
        // asset's script writes p.n into each .n element and p.q into #q.
        assertEquals("file:///android_asset/l.html?n=" + a.getString(R.string.app_name) + "&q=5550123", url);
        String html = page(a.getAssets().open("l.html"));
        assertTrue(html.contains("class=\"n\"") && html.contains("querySelectorAll(\".n\")") && html.contains("p.n"));
        assertTrue(html.contains("id=\"q\"") && html.contains("getElementById(\"q\").textContent = p.q"));
        // A loading dialog stays up while the page loads, and the web view client's onPageFinished
        // closes it.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        shadowOf(w).getWebViewClient().onPageFinished(w, url);
        assertFalse(loading.isShowing());
    }

    @Test
    public void statementPageShowsItsAsset() throws Exception {
        StatementAct a = Robolectric.buildActivity(StatementAct.class).setup().get();
        WebView w = a.findViewById(R.id.statement_wv);
        // The statement page is the statement.html asset, which carries the user agreement
        // heading.
        assertEquals("file:///android_asset/statement.html", shadowOf(w).getLastLoadedUrl());
        assertTrue(page(a.getAssets().open("statement.html")).contains("<h3>用户协议</h3>"));
    }
}
