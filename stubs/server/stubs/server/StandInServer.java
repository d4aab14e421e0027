/*
 * Stand-in for the servers the app talks to, none of which can be had here: the content API and
 * its images (admin.mangomolo.com), the plain billing/sign-in portal (portal.example,
 * tv.portal.example, tv.lumina.example, tv.provider.example, sub.portal.example) and the player
 * analytics (admin.analytics.example). One HttpServer on 127.0.0.1:80 answers them all by the Host
 * header, the portal's hosts only over TLS on 443 (the key that pom.xml makes); stubs/hosts points
 * the names there (-Djdk.net.hosts.file). Written from the app's callers, not from any product's
 * source.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.management.ManagementFactory;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {

    static final int PORT = 80;
    static final int TLS_PORT = 443;
    static final String CONTENT_HOST = "admin.mangomolo.com";
    static final String ANALYTICS_HOST = "admin.analytics.example";

    /**
     * Each Robolectric sandbox loads its own copy of this class, so the one running server is kept
     * in the JVM's platform MBean server (in-process only, no connector) and every copy talks to it
     * through this interface.
     */
    public interface Control {
        void paid(boolean paid);

        List<String> log();

        void clear();
    }

    private static final String NAME = "stubs.server:type=StandInServer";

    private final AtomicBoolean paid = new AtomicBoolean(false);
    private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    private final ContentApi content = new ContentApi();
    private final Portal portal = new Portal(paid);

    private StandInServer() {
    }

    /** Starts the server once per JVM; later calls return at once. */
    public static void start() {
        start(PORT);
    }

    static void start(int port) {
        MBeanServer mbs = ManagementFactory.getPlatformMBeanServer();
        synchronized (mbs) {
            if (mbs.isRegistered(name())) {
                return;
            }
            final StandInServer server = new StandInServer();
            try {
                HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                http.createContext("/", server::handle);
                http.setExecutor(Executors.newFixedThreadPool(8, r -> {
                    Thread t = new Thread(r, "stand-in-server");
                    t.setDaemon(true);
                    return t;
                }));
                http.start();
                HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", TLS_PORT), 50);
                https.setHttpsConfigurator(new HttpsConfigurator(tls()));
                https.createContext("/", server::handle);
                https.setExecutor(http.getExecutor());
                https.start();
                Control control = new Control() {
                    public void paid(boolean p) {
                        server.paid.set(p);
                    }

                    public List<String> log() {
                        synchronized (server.log) {
                            return new ArrayList<>(server.log);
                        }
                    }

                    public void clear() {
                        server.log.clear();
                        server.content.reset();
                        server.portal.reset();
                        server.paid.set(false);
                    }
                };
                mbs.registerMBean(new StandardMBean(control, Control.class), name());
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server could not start on port " + port, e);
            }
        }
    }

    /** The key and certificate that the build made (pom.xml) and the test JVM trusts (javax.net.ssl.trustStore). */
    private static SSLContext tls() throws Exception {
        char[] pass = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, pass);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, pass);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    /** The portal stand-in answers unpaid until a test sets this; nothing else does. */
    public static void setPaid(boolean paid) {
        call("paid", new Object[]{paid}, new String[]{"boolean"});
    }

    /** The requests received, oldest first: "METHOD host path?query" (+ " " + form body for POSTs). */
    @SuppressWarnings("unchecked")
    public static List<String> requests() {
        return new ArrayList<>((List<String>) call("log", new Object[0], new String[0]));
    }

    /** Clears favourites, resume positions, accounts and sessions and the request log; unpaid again. */
    public static void reset() {
        call("clear", new Object[0], new String[0]);
    }

    private static Object call(String op, Object[] args, String[] types) {
        start();
        try {
            return ManagementFactory.getPlatformMBeanServer().invoke(name(), op, args, types);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static ObjectName name() {
        try {
            return new ObjectName(NAME);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ------------------------------------------------------------------ HTTP

    /** What a handler answers: status, content type and body. */
    static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement json) {
            return json(200, json);
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
        }

        static Reply notFound() {
            JsonObject o = new JsonObject();
            o.addProperty("error", "not_found");
            return json(404, o);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String host = ex.getRequestHeaders().getFirst("Host");
            host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String ctype = ex.getRequestHeaders().getFirst("Content-Type");

            Map<String, String> params = new LinkedHashMap<>();
            parseForm(query, params);
            if ("POST".equals(method) && (ctype == null || ctype.startsWith("application/x-www-form-urlencoded"))) {
                parseForm(body, params);
            }
            log.add(method + " " + host + " " + path + (query != null ? "?" + decode(query) : "")
                    + ("POST".equals(method) ? " " + decode(body) : ""));

            String ip = ex.getRemoteAddress().getAddress().getHostAddress();
            reply = route(host, method, path, params, ip, ex instanceof HttpsExchange);
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("error", String.valueOf(e));
            reply = Reply.json(500, o);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private Reply route(String host, String method, String path, Map<String, String> params, String ip, boolean secure) {
        if (CONTENT_HOST.equals(host)) {
            String api = "/analytics/index.php/";
            if (path.startsWith(api)) {
                return content.answer(trimSlashes(path.substring(api.length())), params, ip);
            }
            if (path.startsWith("/embed/")) {
                return content.embed(trimSlashes(path.substring("/embed/".length())));
            }
            if (path.startsWith("/analytics/") && path.length() > "/analytics/".length()) {
                return new Reply(200, "image/png", png(path));
            }
            return Reply.notFound();
        }
        if (ANALYTICS_HOST.equals(host)) {
            JsonObject o = new JsonObject();
            o.addProperty("success", "yes");
            return Reply.json(o);
        }
        if (Portal.HOSTS.contains(host)) {
            if (!secure) {
                JsonObject o = new JsonObject();
                o.addProperty("error", "https_only");
                return Reply.json(403, o);
            }
            return portal.answer(host, method, path, params);
        }
        return Reply.notFound();
    }

    static String trimSlashes(String s) {
        return s.replaceAll("^/+|/+$", "");
    }

    static void parseForm(String s, Map<String, String> into) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    // ------------------------------------------------------------------ placeholder image

    private static final int[] PALETTE = {0x3F51B5, 0x00897B, 0xE65100, 0x7B1FA2, 0x2E7D32, 0xC62828, 0x1565C0, 0x5D4037};

    /** A plain 160x90 PNG of one colour, picked from the path so that items look apart. */
    static byte[] png(String path) {
        int rgb = PALETTE[Math.floorMod(path.hashCode(), PALETTE.length)];
        int w = 160, h = 90;
        byte[] raw = new byte[h * (1 + w * 3)];
        for (int y = 0, i = 0; y < h; y++) {
            raw[i++] = 0;
            for (int x = 0; x < w; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) {
            z.write(buf, 0, deflater.deflate(buf));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
