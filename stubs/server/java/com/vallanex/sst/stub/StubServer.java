// Stand-in for the app's own server and the question site (see the class comment).
package com.vallanex.sst.stub;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's own server (feedback, real-name check, settings, question search under
 * /sstserver/) and for the question site (question pages and answers), on 127.0.0.1.
 */
public class StubServer {
    /** PKCS#8 private half of the key the app encrypts common_data with. */
    private static final String KEY = "MIICdQIBADANBgkqhkiG9w0BAQEFAASCAl8wggJbAgEAAoGBAJ/17v01Q3riD4oW8Yvy92H41ywx0pGU2QhIV19d/MyXetFYogdh6ATY0ACyGzUnr9nFQdXdBF5HHl2+Z37fMdP+RXfxd+rx1dSTJ4bPfxhCnJ3xYd4vYdlJ6XakUoyDfmJU0C/zqxpiPY8BFALG4wIhUk+0x6GDAVFHnCPdCDXLAgMBAAECgYAh4axE6tbHvQFQnQp9u7GFiXk+LbFtz6rm07faBeTpiv5jQFRVnvnPqQLp2s/jguv/AwauX3mw5Hx8m7t9RpZdfCW5OUnGdUUjtWmzozST1+b7H5OaKpt/ZxfBYqQRQaLRk471s0FSBpzSfy5+qvDKpZEMFCfmsCg6H40q9alhyQJBALVpecyzX13eN6fGCaEAEwYsGhFT3puDQJf7T7JsNrUPQ5gZMeBHygQqonBW4M7fyXxrxDKhns9so6GNi55OtxkCQQDhupjVVGViWQXjp8URy/fPkk8tOsCMghnzt/FdOQVcBQnyQC+BSqI0SZ7XoRg973pKVqZpR7KIqxIa9EvmKSSDAkBVZTtCksU3qJ1GSsDJmwFZjHUQ5wwI5HYJlPFlKe9ut6q39FQ4IVMFNxSUETFt8IYmHYyT0OSy+47jQ4APmzoxAkBXzG9z0q7YkQ3UXcYuROqvpxX63rZUMKqNfId6HhqyjxcuTb7siC4NLnGFJ5i5RnOHhKqXmpabyAZzy3/WFzynAkBd7L/ggoF41tNiDJe3G74VVmK0Tc5ffW7dU4LzjszqeFZ5w6VTY8jIdxWSYoDmLOF4fblY9Vb7EZi/3kjy4O+a";

    /** GB 11643 weights of the first 17 digits of an ID number. */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** One question of the bank in questions.json. */
    static class Question {
        String id, title, answer;
        int type;
    }

    /** isrealname and feedback_qq, answered by config_info. */
    public final Properties settings = new Properties();
    /** Feedback received (problem, relation, device_id), oldest first. */
    public final List<Map<String, String>> feedbacks = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, Question> bank = new LinkedHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;

    /** Starts a server on a free port of 127.0.0.1. */
    public static StubServer start() throws IOException {
        StubServer s = new StubServer();
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server.properties")) {
            s.settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        for (String k : new String[]{"isrealname", "feedback_qq"}) {
            String v = System.getProperty("stub." + k);
            if (v != null) s.settings.setProperty(k, v);
        }
        try (InputStream in = StubServer.class.getResourceAsStream("/questions.json")) {
            List<Question> qs = s.gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                    new TypeToken<List<Question>>() { }.getType());
            for (Question q : qs) s.bank.put(q.id, q);
        }
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.http.createContext("/", ex -> {
            try {
                s.handle(ex);
            } catch (Exception e) {
                s.send(ex, 500, "text/plain", String.valueOf(e));
            }
        });
        s.http.start();
        return s;
    }

    public String appServer() {
        return questionSite() + "sstserver/";
    }

    public String questionSite() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** Points the app (Constants, when it is first loaded) at this server. */
    public void pointApp() {
        System.setProperty("sst.app_server", appServer());
        System.setProperty("sst.question_site", questionSite());
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        Map<String, String> p = form(ex.getRequestURI().getRawQuery(), new HashMap<String, String>());
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) body.write(buf, 0, n);
        form(body.toString("UTF-8"), p);

        if (path.startsWith("/sstserver/")) {
            String op = path.substring(11);
            JsonObject common = common(p.get("common_data"));
            if (common == null) {
                result(ex, 401, "common_data 无效", null);
            } else if (op.equals("feedback/commit")) {
                if (empty(p.get("problem")) || empty(p.get("relation"))) {
                    result(ex, 400, "问题描述或联系方式不能为空", null);
                    return;
                }
                Map<String, String> f = new LinkedHashMap<>();
                f.put("problem", p.get("problem"));
                f.put("relation", p.get("relation"));
                f.put("device_id", common.get("device_id").getAsString());
                feedbacks.add(f);
                result(ex, 200, "提交成功", null);
            } else if (op.equals("realname/query")) {
                result(ex, 200, "ok", gson.toJson(identity(nz(p.get("name")).trim(), nz(p.get("idNo")).trim().toUpperCase(Locale.ROOT))));
            } else if (op.equals("config_info")) {
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("isrealname", Boolean.parseBoolean(settings.getProperty("isrealname")));
                d.put("feedback_qq", settings.getProperty("feedback_qq"));
                result(ex, 200, "ok", d);
            } else if (op.equals("search")) {
                String text = nz(p.get("text")).trim();
                if (text.isEmpty()) {
                    result(ex, 400, "搜索内容不能为空", null);
                    return;
                }
                List<Map<String, Object>> rows = search(text);
                result(ex, 200, rows.isEmpty() ? "未找到相关题目" : "ok", rows);
            } else {
                send(ex, 404, "text/plain", "not found");
            }
            return;
        }
        if (path.equals("/web/ShowAnswer")) {
            String id = nz(p.get("topicId"));
            Question q = bank.get(id);
            Map<String, String> a = new LinkedHashMap<>();
            a.put("topicId", id);
            a.put("answer", q != null && ("q" + id).equals(p.get("topicid2")) ? q.answer : "");
            send(ex, 200, "application/json", gson.toJson(a));
            return;
        }
        Question q = path.matches("/(question|page)/[^/]+") ? bank.get(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (q == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            String page = "<div class=\"question-stem\">" + esc(q.title) + "</div><div class=\"answer\">" + q.answer + "</div>";
            if (path.startsWith("/question/")) {
                page = "<div class=\"p15\"><h1>" + esc(q.title) + "</h1><input type=\"hidden\" id=\"topicid\" value=\"" + q.id
                        + "\"><input type=\"hidden\" id=\"topicid2\" value=\"q" + q.id + "\"></div>" + page;
            }
            send(ex, 200, "text/html", "<html><body>" + page + "</body></html>");
        }
    }

    /** The JSON common_data decrypts to, or null when it is not the app's (all four keys). */
    private JsonObject common(String data) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(KEY)));
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, key);
            byte[] in = Base64.getDecoder().decode(data);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < in.length; i += 128) out.write(c.doFinal(in, i, Math.min(128, in.length - i)));
            JsonObject o = JsonParser.parseString(out.toString("UTF-8")).getAsJsonObject();
            for (String k : new String[]{"timestamp", "device_id", "app_version", "channel"}) {
                if (!o.has(k)) return null;
            }
            return o;
        } catch (Exception e) {
            return null;
        }
    }

    /** Checks a name and a Chinese resident ID number (GB 11643); the answer of an identity service. */
    private static Map<String, String> identity(String name, String id) {
        Map<String, String> r = new LinkedHashMap<>();
        LocalDate birth = null;
        try {
            birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
        } catch (Exception ignored) {
        }
        int sum = 0;
        for (int i = 0; i < 17 && i < id.length(); i++) sum += (id.charAt(i) - '0') * WEIGHTS[i];
        String code, msg;
        if (name.isEmpty()) {
            code = "0001";
            msg = "姓名不能为空";
        } else if (!id.matches("\\d{17}[\\dX]") || birth == null || birth.isAfter(LocalDate.now())) {
            code = "0002";
            msg = "身份证号码格式不正确";
        } else if ("10X98765432".charAt(sum % 11) != id.charAt(17)) {
            code = "0003";
            msg = "身份证号码校验位错误";
        } else {
            code = "0000";
            msg = "认证成功";
        }
        r.put("respCode", code);
        r.put("respMessage", msg);
        r.put("age", code.equals("0000") ? String.valueOf(Period.between(birth, LocalDate.now()).getYears()) : "0");
        return r;
    }

    /** The bank's best matches for text (Dice coefficient of character bigrams), as TextBean rows. */
    private List<Map<String, Object>> search(String text) {
        List<Object[]> hits = new ArrayList<>();
        for (Question q : bank.values()) {
            double s = dice(bigrams(text), bigrams(q.title));
            if (s >= 0.2) hits.add(new Object[]{s, q});
        }
        hits.sort((a, b) -> Double.compare((Double) b[0], (Double) a[0]));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Object[] h : hits.subList(0, Math.min(5, hits.size()))) {
            double s = (Double) h[0];
            Question q = (Question) h[1];
            String plain = q.answer.replaceAll("<[^>]*>", "").trim();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("title", q.title);
            row.put("url", questionSite() + (q.type == 2 ? "question/" : "page/") + q.id);
            row.put("detail", plain.length() > 60 ? plain.substring(0, 60) + "…" : plain);
            row.put("remark", "");
            row.put("numRate", String.format(Locale.ROOT, "%.2f", s));
            row.put("matchingRate", Math.round(s * 100) + "%");
            row.put("type", q.type);
            rows.add(row);
        }
        return rows;
    }

    private static Set<String> bigrams(String s) {
        s = s.toLowerCase(Locale.ROOT).replaceAll("[\\s\\p{P}\\p{S}]", "");
        Set<String> set = new HashSet<>();
        for (int i = 0; i + 1 < s.length(); i++) set.add(s.substring(i, i + 2));
        if (s.length() == 1) set.add(s);
        return set;
    }

    private static double dice(Set<String> a, Set<String> b) {
        if (a.isEmpty() || b.isEmpty()) return 0;
        Set<String> both = new HashSet<>(a);
        both.retainAll(b);
        return 2.0 * both.size() / (a.size() + b.size());
    }

    private static Map<String, String> form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return into;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
        return into;
    }

    private void result(HttpExchange ex, int code, String msg, Object data) throws IOException {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("code", code);
        r.put("msg", msg);
        r.put("data", data);
        send(ex, 200, "application/json", gson.toJson(r));
    }

    private void send(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] b = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, b.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(b);
        }
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
