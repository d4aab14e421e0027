/*
 * Stand-in for the sign-in and subscription (billing) portal that can't be had here: portal.example,
 * tv.portal.example, tv.lumina.example, tv.provider.example and sub.portal.example, one service under
 * several names. A plain stand-in, not a billing service: it answers unpaid (registration fails, no
 * account is valid) unless a test's own StandInServer.setPaid(true) call in this JVM says otherwise.
 * Shapes are those LoginFragment, WebStarzFragment, VideoFragment and MyAccountFragment read.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicBoolean;

import stubs.server.StandInServer.Reply;

final class Portal {

    static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "portal.example", "tv.portal.example", "tv.lumina.example", "tv.provider.example", "sub.portal.example"));

    /** Package "1" is the basic subscription; "2" (premium) also covers it. "0" or none means "1". */
    private static final String BASIC = "1";
    private static final String PREMIUM = "2";
    private static final int FIRST_ID = 70001;

    private static final class Account {
        final String id;
        final String username;
        final List<String> sessions = new ArrayList<>();
        final Set<String> packages = new TreeSet<>();

        Account(String id, String username) {
            this.id = id;
            this.username = username;
        }
    }

    private final AtomicBoolean paid;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = FIRST_ID;

    Portal(AtomicBoolean paid) {
        this.paid = paid;
    }

    synchronized void reset() {
        accounts.clear();
        nextId = FIRST_ID;
    }

    synchronized Reply answer(String host, String method, String path, Map<String, String> params) {
        switch (StandInServer.trimSlashes(path)) {
            case "get_register_link":
                return Reply.json(obj("url", "https://" + host + "/register?package_id=" + pkg(params.get("package_id"))));
            case "register":
                return Reply.html(registerPage("https://" + host + "/register_api", pkg(params.get("package_id")), ""));
            case "VideoPortalLandingPage/getUpgrade": {
                String back = params.getOrDefault("b", "");
                if (!back.startsWith("https://")) {
                    back = "https://tv.provider.example/register_api";
                }
                String c = params.get("c");
                return Reply.html(registerPage(back, c == null || c.isEmpty() ? PREMIUM : pkg(c), params.getOrDefault("u", "")));
            }
            case "register_api":
                return Reply.json(register(params));
            case "check_username":
                return Reply.json(check(host, params));
            case "list_sessions": {
                Account a = accounts.get(params.getOrDefault("user_id", ""));
                if (a == null) {
                    return Reply.json(obj("success", "no", "message", "no_account"));
                }
                JsonArray data = new JsonArray();
                for (String s : a.sessions) {
                    data.add(obj("session_id", s));
                }
                JsonObject o = obj("success", "yes");
                o.add("data", data);
                return Reply.json(o);
            }
            case "deactivate": {
                String session = params.getOrDefault("session_id", "");
                for (Account a : accounts.values()) {
                    if (a.sessions.remove(session)) {
                        return Reply.json(obj("success", "yes", "message", "deactivated"));
                    }
                }
                return Reply.json(obj("success", "no", "message", "no_session"));
            }
            case "unsubscribe": {
                Account a = accounts.get(params.getOrDefault("username", ""));
                if (a == null || a.packages.isEmpty()) {
                    return Reply.json(obj("success", "no", "message", "not_subscribed"));
                }
                a.packages.clear();
                return Reply.json(obj("success", "yes", "message", "unsubscribed"));
            }
            case "":
                return Reply.html(page("<p>" + host + "</p>"));
            default:
                return Reply.notFound();
        }
    }

    private JsonObject register(Map<String, String> params) {
        String msisdn = params.getOrDefault("msisdn", params.getOrDefault("username", "")).trim();
        if (!paid.get()) {
            return obj("success", "no", "message", "not_paid");
        }
        if (msisdn.isEmpty()) {
            return obj("success", "no", "message", "missing_msisdn");
        }
        if (msisdn.startsWith("0")) {
            // a national number (01xxxxxxxxx) is kept in its international form, +201xxxxxxxxx
            msisdn = "+20" + msisdn.substring(1);
        }
        Account a = accounts.get(msisdn);
        if (a == null) {
            a = new Account(String.valueOf(nextId++), msisdn);
            accounts.put(msisdn, a);
        }
        a.packages.add(pkg(params.get("package_id")));
        byte[] b = new byte[8];
        random.nextBytes(b);
        StringBuilder session = new StringBuilder();
        for (byte x : b) {
            session.append(String.format("%02x", x));
        }
        a.sessions.add(session.toString());
        JsonObject data = obj("id", a.id, "username", a.username, "session_id", session.toString());
        JsonObject o = obj("success", "yes", "message", "تم الاشتراك بنجاح");
        o.add("data", data);
        return o;
    }

    private JsonObject check(String host, Map<String, String> params) {
        Account a = accounts.get(params.getOrDefault("username", ""));
        String session = params.getOrDefault("session_id", "");
        if (a == null || !a.sessions.contains(session)) {
            return obj("success", "no", "message", "no_session");
        }
        if (a.sessions.size() > 1) {
            return obj("success", "no", "message", "other_session");
        }
        if (!paid.get() || a.packages.isEmpty()) {
            return obj("success", "no", "message", "not_allowed");
        }
        String want = pkg(params.get("package_id"));
        if (!a.packages.contains(want) && !(BASIC.equals(want) && a.packages.contains(PREMIUM))) {
            // no upgrade_url: the app opens its own upgrade page, which returns to register_api
            return obj("success", "no", "message", "need_upgrade");
        }
        return obj("success", "yes", "message", "valid_account");
    }

    private static String pkg(String p) {
        return p == null || p.isEmpty() || "0".equals(p) ? BASIC : p;
    }

    /** The page a WebView shows: a number field and the package, sent by GET to the action. */
    private static String registerPage(String action, String pkg, String msisdn) {
        String origin = action.replaceFirst("^(https://[^/]+).*$", "$1/");
        return page("<h3>اشترك / Subscribe</h3>"
                + "<form method=\"get\" action=\"" + esc(action) + "\">"
                + "<p><input type=\"tel\" name=\"msisdn\" value=\"" + esc(msisdn) + "\" placeholder=\"01xxxxxxxxx\"></p>"
                + "<p><select name=\"package_id\">"
                + "<option value=\"1\"" + (BASIC.equals(pkg) ? " selected" : "") + ">Basic</option>"
                + "<option value=\"2\"" + (PREMIUM.equals(pkg) ? " selected" : "") + ">Premium</option>"
                + "</select></p><p><button type=\"submit\">اشترك</button></p></form>"
                + "<p><a href=\"" + esc(origin) + "\">إلغاء / Cancel</a></p>");
    }

    private static String page(String body) {
        return "<!DOCTYPE html><html dir=\"rtl\"><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>Portal</title></head><body>"
                + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }
}
