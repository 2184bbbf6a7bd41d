// Stand-in for the xUtils library: form requests over HttpURLConnection on background threads,
// results delivered on the main thread.
package org.xutils;

import android.os.Handler;
import android.os.Looper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpManager {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "xutils-http");
        t.setDaemon(true);
        return t;
    });

    HttpManager() {
    }

    /** POST with the body parameters form-encoded (UTF-8). */
    public <T> Callback.Cancelable post(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(true, params, callback);
    }

    /** GET with the parameters appended as the query string. */
    public <T> Callback.Cancelable get(RequestParams params, Callback.CommonCallback<T> callback) {
        return request(false, params, callback);
    }

    private <T> Callback.Cancelable request(boolean post, RequestParams params, Callback.CommonCallback<T> callback) {
        final boolean[] cancelled = {false};
        Callback.Cancelable task = new Callback.Cancelable() {
            @Override
            public void cancel() {
                // This only sets a flag, which is read when the result is delivered. The request
                // still runs to completion, and onCancelled then takes the place of the other
                // callbacks, whereas cancel in xUtils stops the request itself.
                cancelled[0] = true;
            }

            @Override
            public boolean isCancelled() {
                return cancelled[0];
            }
        };
        String url = params.getUri();
        String form = params.toFormString();
        EXECUTOR.execute(() -> {
            String body = null;
            Throwable error = null;
            try {
                body = fetch(post, post || form.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + form, post ? form : null);
            } catch (Throwable e) {
                error = e;
            }
            final String result = body;
            final Throwable ex = error;
            new Handler(Looper.getMainLooper()).post(() -> deliver(task, callback, result, ex));
        });
        return task;
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Callback.Cancelable task, Callback.CommonCallback<T> callback, String result, Throwable ex) {
        try {
            if (task.isCancelled()) {
                callback.onCancelled(new Callback.CancelledException("cancelled by user"));
            } else if (ex != null) {
                callback.onError(ex, false);
            } else {
                try {
                    // The body is always passed as a String, whatever ResultType is. xUtils
                    // converts it to the callback's type; here a callback of another type fails at
                    // its own cast inside onSuccess and comes back as onError(e, true).
                    callback.onSuccess((T) result);
                } catch (Throwable e) {
                    callback.onError(e, true);
                }
            }
        } finally {
            callback.onFinished();
        }
    }

    private static String fetch(boolean post, String url, String form) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (post) {
                byte[] data = form.getBytes(StandardCharsets.UTF_8);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                conn.setFixedLengthStreamingMode(data.length);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data);
                }
            }
            int code = conn.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IOException("HTTP " + code + " " + conn.getResponseMessage() + ": " + url);
            }
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) != -1; ) buf.write(b, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            conn.disconnect();
        }
    }
}
