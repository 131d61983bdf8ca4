// Stand-in for the app's backend: the app's real server cannot be had, so this small HTTP server answers
// every /index/<Method> path of the app's Api.api interface and the direct POST paths (index/login/login,
// index/reg/real_name, index/rech/rech, index/contract/rent, index/contract/contract) from in-memory state
// (see Handlers), keeps uploads under /uploads/, and accepts the OSS-style PUT of the house video.
// In tests: StubServer s = StubServer.start(0); ... s.port(); s.state(); s.markPaid(order); s.stop();
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final State state;
    private final Handlers api;

    private StubServer(int port, Path uploads) throws IOException {
        state = new State(uploads != null ? uploads : Files.createTempDirectory("stubserver-uploads"));
        api = new Handlers(state);
        http = HttpServer.create(new InetSocketAddress(port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    public static StubServer start(int port) throws IOException { return new StubServer(port, null); }

    /** uploads: folder for uploaded files (null: a new temporary folder). */
    public static StubServer start(int port, Path uploads) throws IOException { return new StubServer(port, uploads); }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port(); }

    public State state() { return state; }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** Test-only: marks an unpaid order (by order no or id) paid and applies its effect. */
    public boolean markPaid(String order) { synchronized (state) { return api.markPaid(order); } }

    /** Last SMS code sent to a mobile, or null. */
    public String lastSms(String mobile) { synchronized (state) { return state.sms.get(mobile); } }

    /** One request: form/multipart fields, uploaded parts, and the base URL the client used. */
    public static class Req {
        public final Map<String, String> p = new HashMap<>();
        public final List<Part> files = new ArrayList<>();
        public String name, base, msg = "操作成功";

        public String s(String k) { String v = p.get(k); return v == null ? "" : v.trim(); }
        /** First non-empty of the given fields. */
        public String s(String k, String alt) { return s(k).isEmpty() ? s(alt) : s(k); }
        public boolean has(String k) { return !s(k).isEmpty() && !s(k).equals("null"); }
        public double d(String k) { try { return Double.parseDouble(s(k)); } catch (NumberFormatException e) { return 0; } }
        public int i(String k) { return (int) d(k); }
        public Part file(String k) { for (Part f : files) if (f.name.equals(k)) return f; return files.isEmpty() ? null : files.get(0); }
    }

    public static class Part {
        public final String name, filename; public final byte[] data;
        Part(String n, String f, byte[] d) { name = n; filename = f; data = d; }
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath(), method = x.getRequestMethod();
            byte[] body = x.getRequestBody().readAllBytes();
            if (method.equals("PUT")) { ossPut(x, path, body); return; }
            if (path.startsWith("/index/")) { call(x, path.substring(7).replaceAll("/+$", ""), body); return; }
            Path f = null;
            if (path.startsWith("/uploads/")) f = state.uploads.resolve(path.substring(9).replace("..", "")).normalize();
            else synchronized (state) { f = state.oss.get(path); }
            if (f != null && Files.isRegularFile(f)) { send(x, 200, type(path), Files.readAllBytes(f)); return; }
            String html;
            synchronized (state) { html = path.startsWith("/contract/") ? api.contractPage(path.substring(10)) : path.startsWith("/page/") ? api.page(path.substring(6)) : null; }
            if (html != null) send(x, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            else send(x, 404, "text/plain", "not found".getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private void call(HttpExchange x, String name, byte[] body) throws Exception {
        Req r = new Req();
        r.name = name;
        r.base = "http://" + Optional.ofNullable(x.getRequestHeaders().getFirst("Host")).orElse("127.0.0.1:" + port());
        form(x.getRequestURI().getRawQuery(), r);
        String ct = Optional.ofNullable(x.getRequestHeaders().getFirst("Content-Type")).orElse("");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
        if (ct.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
        else form(new String(body, StandardCharsets.UTF_8), r);
        Map<String, Object> env = new LinkedHashMap<>();
        int status = 200;
        synchronized (state) {
            try {
                Object data = api.call(name, r);
                env.put("code", 1); env.put("msg", r.msg); env.put("data", data == null ? new ArrayList<>() : data);
            } catch (Handlers.Err e) {
                env.put("code", 0); env.put("msg", e.getMessage()); env.put("data", new ArrayList<>());
                if (e.missing) status = 404;
            }
        }
        System.out.println("[stubserver] " + name + " " + r.p.keySet() + " -> " + env.get("code") + " " + env.get("msg"));
        send(x, status, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
    }

    static void form(String s, Req r) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) r.p.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    static void multipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), crlf2 = "\r\n\r\n".getBytes();
        for (int pos = indexOf(body, sep, 0); pos >= 0; ) {
            int start = pos + sep.length + 2, next = indexOf(body, sep, start), he = indexOf(body, crlf2, start);
            if (next < 0 || he < 0 || he > next) break;
            String h = new String(body, start, he - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, he + 4, Math.max(he + 4, next - 2));
            String name = attr(h, "name"), fn = attr(h, "filename");
            if (fn == null) r.p.put(name, new String(data, StandardCharsets.UTF_8)); else r.files.add(new Part(name, fn, data));
            pos = next;
        }
    }

    private static String attr(String h, String a) {
        Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(h);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** OSS PutObject: keeps the body under uploads/oss and answers with ETag and CRC64 like OSS does. */
    private void ossPut(HttpExchange x, String path, byte[] body) throws Exception {
        // Any PUT path is stored under uploads/oss without checking the bucket, the Authorization
        // signature or a Content-MD5 header. Real OSS PutObject rejects an unsigned request to a
        // private bucket with AccessDenied, and rejects a body whose MD5 does not match the
        // Content-MD5 it was sent with.
        Path f = state.uploads.resolve("oss" + path.replace("..", "")).normalize();
        Files.createDirectories(f.getParent());
        Files.write(f, body);
        synchronized (state) {
            state.oss.put(path, f);
            int i = path.indexOf('/', 1);   // path-style /<bucket>/<key> is also served as /<key>
            if (i > 0) state.oss.putIfAbsent(path.substring(i), f);
        }
        String md5 = String.format("%032X", new java.math.BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
        long c = -1;
        for (byte v : body) { c ^= v & 0xff; for (int k = 0; k < 8; k++) c = (c >>> 1) ^ (-(c & 1) & 0xC96C5795D7870F42L); }
        Headers h = x.getResponseHeaders();
        h.set("ETag", "\"" + md5 + "\"");
        h.set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
        h.set("x-oss-hash-crc64ecma", Long.toUnsignedString(~c));
        System.out.println("[stubserver] OSS PUT " + path + " " + body.length + " bytes");
        send(x, 200, "application/xml", new byte[0]);
    }

    private static String type(String p) {
        String t = URLConnection.guessContentTypeFromName(p);
        return t != null ? t : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream";
    }

    private static void send(HttpExchange x, int status, String type, byte[] b) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(status, b.length == 0 ? -1 : b.length);
        if (b.length > 0) x.getResponseBody().write(b);
        x.close();
    }
}
