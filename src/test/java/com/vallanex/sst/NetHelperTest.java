/*
 * Exercises the request variants of the NetHelper singleton against the test server, one test per
 * variant family. Every request goes through send, which snapshots the completed-task count of the
 * xUtils HTTP executor, fires the call, waits for that count to rise and then drains the main
 * looper, so the callback has run before any assertion. Callback payloads collect in got, and a
 * request to a just-closed local port stands for a transport failure. Order inside each test
 * matters, because later assertions index got and the server's feedback list by position.
 */
package com.vallanex.sst;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.vallanex.sst.bean.Result;
import com.vallanex.sst.bean.ResultRealName;
import com.vallanex.sst.utils.CommonUtils;
import com.vallanex.sst.utils.NetHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.*;
import java.util.concurrent.ThreadPoolExecutor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class NetHelperTest extends AppTest {
    /**
     * A shared singleton, so every test drives the same instance; got is fresh per test instance
     * and gathers each callback payload in arrival order.
     */
    final NetHelper net = NetHelper.getInstance();
    final List<Object> got = new ArrayList<>();

    /**
     * Lets send take lambdas whose bodies throw checked exceptions, such as the ones calling
     * closedPort.
     */
    interface Call {
        void run() throws Exception;
    }

    /** Makes the request, waits until its background task has posted the result to the main looper, runs it. */
    static void send(Call call) throws Exception {
        // The executor sits in a static field read by reflection, so f.get(null) needs no
        // instance; the count is taken before the call so that only tasks finishing afterwards end
        // the wait.
        Field f = x.http().getClass().getDeclaredField("EXECUTOR");
        f.setAccessible(true);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) f.get(null);
        long before = pool.getCompletedTaskCount();
        call.run();
        waitFor(() -> pool.getCompletedTaskCount() > before);
        // Idling only after the count has risen means the result message is already queued; idling
        // earlier could drain an empty queue and leave the callback pending.
        shadowOf(Looper.getMainLooper()).idle();
    }

    RequestParams params(String op, String... kv) {
        RequestParams p = net.getXParams(Constants.APP_SERVER + op);
        // Each value pairs with the key before it, so kv needs an even length; an odd length
        // throws ArrayIndexOutOfBoundsException on the last key. For example,
        // params("feedback/commit", "problem", "p", "relation", "r") adds problem=p and relation=r
        // to the params built by getXParams.
        for (int i = 0; i < kv.length; i += 2) p.addBodyParameter(kv[i], kv[i + 1]);
        return p;
    }

    static RequestParams closedPort() throws Exception {
        // Port 0 lets the system pick a free port, and try-with-resources closes the socket before
        // the URL is used, so the request finds nothing listening and fails at connection.
        try (ServerSocket s = new ServerSocket(0)) {
            return new RequestParams("http://127.0.0.1:" + s.getLocalPort() + "/");
        }
    }

    @Test
    public void commonDataCarriesDeviceIdOnlyAfterConsent() throws Exception {
        // The first request runs before the consent flag is stored and the second after it, so
        // server.feedbacks holds one entry per state in that order.
        send(() -> net.requestByXutils(null, params("feedback/commit", "problem", "p", "relation", "r"), got::add));
        SPUtils.getInstance().put("one_opne_app", "1");
        send(() -> net.requestByXutils(null, params("feedback/commit", "problem", "p", "relation", "r"), got::add));
        assertEquals(200, ((Result<?>) got.get(1)).getCode());
        // Without the flag, device_id carries a fixed placeholder instead of the real identifier.
        assertEquals("notaccpri", server.feedbacks.get(0).get("device_id"));
        assertEquals(CommonUtils.getDevice_id(), server.feedbacks.get(1).get("device_id"));
    }

    @Test
    public void checkedVariantsPassOnlyCode200AndToastTransportErrors() throws Exception {
        // feedback/commit with no body fields is not answered with code 200 (the unchecked call
        // below receives 400), and realname/query without fields fails too, so neither checked
        // call invokes the callback or toasts.
        send(() -> net.requestByXutils(null, params("feedback/commit"), got::add));
        send(() -> net.requestByXutilsRealName(null, new RequestParams(Constants.APP_SERVER + "realname/query"), got::add));
        assertTrue(got.isEmpty());
        assertNull(toast());
        // The unchecked variant and the real-name variant with a malformed number do call back, so
        // got.get(0) is the 400 result and got.get(1) the real-name answer whose data holds the
        // format message.
        send(() -> net.requestByXutilsNocheack(null, params("feedback/commit"), got::add));
        send(() -> net.requestByXutilsRealName(null, params("realname/query", "name", "张三", "idNo", "1"), got::add));
        assertEquals(400, ((Result<?>) got.get(0)).getCode());
        assertTrue(((ResultRealName) got.get(1)).getData().contains("身份证号码格式不正确"));
        // A transport failure only raises a toast; the size check proves no third callback
        // arrived.
        send(() -> net.requestByXutils(null, closedPort(), got::add));
        assertEquals("网络出错", toast());
        assertEquals(2, got.size());
    }

    @Test
    public void vipVariantShowsDialogUntilAnswerAndToastsOnBadBody() throws Exception {
        // A real activity is needed because passing true asks for a loading dialog tied to the
        // context.
        ActivityController<AppCompatActivity> first = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity a = first.get();
        send(() -> net.requestByXutilsNotCheckResultVip(a, params("config_info"), true, got::add));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof QMUITipDialog);
        // The dialog was created and has already been dismissed by the time the answer is
        // delivered.
        assertFalse(d.isShowing());
        assertEquals(200, ((Result<?>) got.get(0)).getCode());
        // This page returns a body that cannot be parsed as a result, which toasts and still
        // dismisses the same dialog.
        send(() -> net.requestByXutilsNotCheckResultVip(a, new RequestParams(server.questionSite() + "page/1001"), true, got::add));
        assertEquals("连接异常", toast());
        assertFalse(d.isShowing());
        // a later screen gets a dialog of its own once the first one is closed
        first.pause().stop().destroy();
        AppCompatActivity b = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        send(() -> net.requestByXutilsNotCheckResultVip(b, params("config_info"), true, got::add));
        // assertNotSame compares identity, so handing d to the new screen would fail even if it
        // showed correctly.
        assertNotSame(d, ShadowDialog.getLatestDialog());
    }

    /**
     * The common shape of the three raw variants, so one loop can call each through a method
     * reference.
     */
    interface Raw {
        void call(Context c, RequestParams p, boolean dialog, NetHelper.ICallBack cb);
    }

    @Test
    public void rawVariantsPassBodyAndReportErrors() throws Exception {
        // Each pass gets its own log and callback, so entries never carry over between variants.
        for (Raw r : new Raw[]{net::requestByXutilsNotCheckResultGet, net::requestByXutilsNotCheckResult, net::requestByXutilsProxyResult}) {
            List<String> log = new ArrayList<>();
            NetHelper.ICallBack cb = new NetHelper.ICallBack() {
                public void onCallBack(String s) throws Exception {
                    log.add(s);
                    // The callback succeeds on its first call and throws from the second on, so
                    // the second request exercises the exception path.
                    if (log.size() > 1) throw new Exception();
                }

                public void onError() {
                    log.add("error");
                }
            };
            send(() -> r.call(null, params("config_info"), false, cb));
            send(() -> r.call(null, params("config_info"), false, cb));
            // An exception thrown by the callback becomes a toast rather than escaping send.
            assertEquals("连接异常", toast());
            send(() -> r.call(null, closedPort(), false, cb));
            // Raw variants hand the callback the JSON text itself, not a parsed Result.
            assertTrue(log.get(0).startsWith("{\"code\":200"));
            // Expected order: the body twice (the second logged before the throw), then two error
            // entries from the failure paths.
            assertEquals(Arrays.asList(log.get(0), log.get(0), "error", "error"), log);
        }
    }
}
