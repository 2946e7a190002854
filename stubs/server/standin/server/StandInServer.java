// Stand-in for the app's backend (stubs/server): an HTTP server on 127.0.0.1 that answers every endpoint of
// net/AppService from its own state (Api), and serves the files it stores or generates under /files/.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start with {@link #start()} (a free port) or {@link #main}; {@link #url()} is the address to give the app
 * as the system property "ptego.server". The SMS gateway and captcha are stand-ins whose outboxes tests read.
 */
public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private final HttpServer http;
    private final ExecutorService pool;
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Api api;
    private volatile String failing;

    private StandInServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stand-in server");
            t.setDaemon(true);
            return t;
        });
        api = new Api(this, url());
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with its seed data on a free port of 127.0.0.1. */
    public static StandInServer start() {
        try {
            return new StandInServer(0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Calls whose path starts with this answer as failed ones (the server's own error), until set to null. */
    public void failing(String pathPrefix) {
        failing = pathPrefix;
    }

    /** The code the captcha picture of this client shows, or null. */
    public String captchaCode(String client) {
        synchronized (api) {
            return api.captchaCode(client);
        }
    }

    /** The latest SMS code sent to this mobile, or null. */
    public String smsCode(String mobile) {
        synchronized (api) {
            return api.smsCode(mobile);
        }
    }

    /** Runs alone: optional argument the port (default a free one); prints the URL and keeps running. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(s.url());
        Thread.currentThread().join();
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.startsWith("files/")) {
                byte[] b = files.get(path.substring(6));
                String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav"
                        : path.endsWith(".jpg") || path.endsWith(".jpeg") ? "image/jpeg" : "application/octet-stream";
                send(ex, b == null ? 404 : 200, b == null ? "text/plain" : type, b == null ? "not found".getBytes() : b);
                return;
            }
            Req r = new Req(ex, path);
            Map<String, Object> env = m("http_code", "200", "success", "true", "msg", "ok");
            try {
                Object data;
                if (failing != null && path.startsWith(failing)) throw new Api.Fail("500", "服务器繁忙");
                synchronized (api) {
                    data = api.call(r);
                }
                if (data instanceof Api.Html) {
                    send(ex, 200, "text/html; charset=utf-8", ((Api.Html) data).text.getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (data instanceof Api.Page) {
                    env.put("data", ((Api.Page) data).list);
                    env.put("pagination", ((Api.Page) data).pagination);
                } else {
                    env.put("data", data);
                    env.put("pagination", m()); // every reply carries one: the app's onSuccess takes it as non-null
                }
            } catch (Api.Fail f) {
                env = m("http_code", f.code, "success", "false", "msg", f.getMessage());
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            log("error on " + ex.getRequestURI() + ": " + e);
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        ex.getResponseBody().write(body);
    }

    /** One request: its query and form fields (repeated keys kept, "k[]" read as "k"), upload parts and headers. */
    static final class Req {
        final String method, path, auth, accept;
        final Map<String, List<String>> params = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();

        Req(HttpExchange ex, String path) throws IOException {
            this.method = ex.getRequestMethod();
            this.path = path;
            this.auth = ex.getRequestHeaders().getFirst("Authorization");
            String a = ex.getRequestHeaders().getFirst("Accept");
            this.accept = a == null ? "" : a;
            form(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = read(ex.getRequestBody());
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                form(new String(body, StandardCharsets.UTF_8));
            } else if (type != null && type.startsWith("multipart/")) {
                Matcher mb = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
                if (mb.find()) {
                    multipart(body, mb.group(1));
                }
            }
        }

        String p(String key) {
            List<String> v = params.get(key);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> all(String key) {
            List<String> v = params.get(key);
            return v == null ? new ArrayList<String>() : v;
        }

        private void add(String k, String v) {
            k = k.endsWith("[]") ? k.substring(0, k.length() - 2) : k;
            params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }

        private void form(String s) throws UnsupportedEncodingException {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (!kv.isEmpty()) {
                    add(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                }
            }
        }

        private void multipart(byte[] b, String boundary) {
            byte[] d = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int i = indexOf(b, d, 0);
            while (i >= 0 && i + d.length + 2 <= b.length && b[i + d.length] != '-') {
                int start = i + d.length + 2, next = indexOf(b, d, start);
                int head = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (next < 0 || head < 0 || head > next) {
                    return;
                }
                String headers = new String(b, start, head - start, StandardCharsets.UTF_8);
                byte[] data = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
                String name = attr(headers, "name"), filename = attr(headers, "filename");
                if (filename != null) {
                    Matcher t = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(headers);
                    parts.put(name, new Part(filename, t.find() ? t.group(1) : "application/octet-stream", data));
                } else if (name != null) {
                    add(name, new String(data, StandardCharsets.UTF_8));
                }
                i = next;
            }
        }

        private static String attr(String headers, String key) {
            Matcher mm = Pattern.compile("[;\\s]" + key + "=\"([^\"]*)\"").matcher(headers);
            return mm.find() ? mm.group(1) : null;
        }

        private static int indexOf(byte[] b, byte[] pat, int from) {
            outer:
            for (int i = from; i <= b.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (b[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    static final class Part {
        final String filename, type;
        final byte[] data;

        Part(String filename, String type, byte[] data) {
            this.filename = filename;
            this.type = type;
            this.data = data;
        }
    }
}
