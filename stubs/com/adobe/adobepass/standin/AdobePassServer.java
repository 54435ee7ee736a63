// Stand-in for the TV-provider sign-in service behind the Adobe Pass AccessEnabler SDK and for the
// providers' login pages, on loopback (127.0.0.1). It holds a provider list and provider accounts
// (added by whoever starts it), serves the brand's MVPD configuration, each requestor's provider
// list, a login page per provider, and the authentication/authorization tokens of the devices that
// signed in there. A device without a browser (a TV) asks /regcode for a registration code bound to it;
// whoever signs in at /login with that code signs that device in. Start it and point "adobepass.url" at
// it (start() does both).
package com.adobe.adobepass.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Providers, accounts, sign-ins and registration codes live only in memory and never expire; a
 * sign-in lasts until /logout or until the server stops, whereas Adobe Pass gives authentication
 * tokens and registration codes limited lifetimes.
 */
public class AdobePassServer {
    private static final class Provider {
        final String id, displayName;
        final boolean primary;
        Provider(String id, String displayName, boolean primary) {
            this.id = id;
            this.displayName = displayName;
            this.primary = primary;
        }
    }

    private static final class Session {
        final String mvpd, userId;
        Session(String mvpd, String userId) {
            this.mvpd = mvpd;
            this.userId = userId;
        }
    }

    /** A 1x1 grey PNG: the placeholder logo of every provider. */
    private static final byte[] LOGO = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAAAAAA6fptVAAAACklEQVR4nGNoAAAAggCBd81ytgAAAABJRU5ErkJggg==");

    private final List<Provider> providers = new ArrayList<>();
    private final Map<String, String[]> accounts = new ConcurrentHashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, String> regCodes = new ConcurrentHashMap<>();
    private final String brand;
    private HttpServer server;

    public AdobePassServer(String brand) { this.brand = brand; }

    public synchronized AdobePassServer addProvider(String id, String displayName, boolean primary) {
        providers.add(new Provider(id, displayName, primary));
        return this;
    }

    /** An account at a provider: the login page accepts exactly these credentials. */
    public AdobePassServer addAccount(String mvpd, String username, String password) {
        accounts.put(mvpd + "/" + username, new String[] {password, UUID.nameUUIDFromBytes((mvpd + "/" + username).getBytes(StandardCharsets.UTF_8)).toString()});
        return this;
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port) and points "adobepass.url" at it. */
    public AdobePassServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        System.setProperty("adobepass.url", url());
        return this;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public void stop() { server.stop(0); }

    private static Map<String, String> params(String query) {
        Map<String, String> map = new HashMap<>();
        if (query == null || query.isEmpty()) return map;
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    private static String html(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }

    private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void reply(HttpExchange exchange, int code, String type, String body) throws IOException {
        reply(exchange, code, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private synchronized Provider provider(String id) {
        for (Provider p : providers) if (p.id.equals(id)) return p;
        return null;
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> q = params(exchange.getRequestURI().getRawQuery());
            if ("POST".equals(exchange.getRequestMethod())) {
                try (InputStream in = exchange.getRequestBody()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    in.transferTo(out);
                    q.putAll(params(out.toString(StandardCharsets.UTF_8)));
                }
            }
            String sessionKey = q.get("requestor") + "/" + q.get("device");
            if (path.equals("/mvpd/config")) {
                reply(exchange, 200, "application/json", mvpdConfig().toString());
            } else if (path.startsWith("/api/v1/config/")) {
                JSONArray list = new JSONArray();
                synchronized (this) {
                    for (Provider p : providers) {
                        list.put(new JSONObject().put("id", p.id).put("displayName", p.displayName)
                                .put("logoUrl", url() + "/logos/" + p.id));
                    }
                }
                reply(exchange, 200, "application/json", list.toString());
            } else if (path.startsWith("/logos/")) {
                reply(exchange, 200, "image/png", LOGO);
            } else if (path.equals("/login") && "GET".equals(exchange.getRequestMethod())) {
                Provider p = provider(q.get("mvpd"));
                if (p == null) {
                    reply(exchange, 404, "text/html", "<html><body>Unknown provider</body></html>");
                    return;
                }
                StringBuilder form = new StringBuilder("<html><body><h1>Sign in to " + html(p.displayName) + "</h1>"
                        + "<form method=\"post\" action=\"/login\">");
                for (String key : new String[] {"requestor", "device", "mvpd", "redirect"}) {
                    form.append("<input type=\"hidden\" name=\"").append(key).append("\" value=\"").append(html(q.get(key))).append("\"/>");
                }
                form.append("<input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                        + "<button type=\"submit\">Sign in</button></form></body></html>");
                reply(exchange, 200, "text/html", form.toString());
            } else if (path.equals("/regcode") && "POST".equals(exchange.getRequestMethod())) {
                String code = UUID.randomUUID().toString().replace("-", "").substring(0, 6).toUpperCase();
                regCodes.put(code, sessionKey);
                reply(exchange, 200, "application/json", new JSONObject().put("code", code).toString());
            } else if (path.equals("/login")) {
                String[] account = accounts.get(q.get("mvpd") + "/" + q.get("username"));
                String code = String.valueOf(q.get("code")).toUpperCase();
                String device = q.containsKey("code") ? regCodes.get(code) : sessionKey;
                if (account != null && account[0].equals(q.get("password")) && device != null) {
                    regCodes.remove(code);
                    sessions.put(device, new Session(q.get("mvpd"), account[1]));
                    exchange.getResponseHeaders().set("Location", q.getOrDefault("redirect", "adobepass://android.app"));
                    reply(exchange, 302, "text/html", "");
                } else {
                    reply(exchange, 401, "text/html", "<html><body>Sign-in refused: unknown user name, wrong password or unknown code.</body></html>");
                }
            } else if (path.equals("/authn/token")) {
                Session s = sessions.get(sessionKey);
                if (s == null) {
                    reply(exchange, 404, "application/json", "{}");
                } else {
                    reply(exchange, 200, "application/json", new JSONObject().put("mvpd", s.mvpd)
                            .put("userMetadata", new JSONObject().put("userID", s.userId)).toString());
                }
            } else if (path.equals("/authz/token")) {
                Session s = sessions.get(sessionKey);
                String resource = q.get("resource");
                if (s == null || resource == null || resource.isEmpty()) {
                    reply(exchange, 403, "application/json", "{}");
                } else {
                    // The authorization token here is only Base64 of requestor, resource, provider
                    // id and user id joined by "|", with no signature or expiry, unlike the
                    // signed, time-limited media tokens Adobe Pass issues.
                    String token = Base64.getEncoder().encodeToString((q.get("requestor") + "|" + resource + "|" + s.mvpd + "|" + s.userId)
                            .getBytes(StandardCharsets.UTF_8));
                    reply(exchange, 200, "application/json", new JSONObject().put("resource", resource).put("token", token).toString());
                }
            } else if (path.equals("/logout")) {
                sessions.remove(sessionKey);
                reply(exchange, 200, "application/json", "{}");
            } else {
                reply(exchange, 404, "text/plain", "not found");
            }
        } catch (Exception e) {
            reply(exchange, 500, "text/plain", String.valueOf(e));
        }
    }

    /** The brand's MVPD configuration: its providers, which are primary, and logo URL templates. */
    private synchronized JSONObject mvpdConfig() throws Exception {
        JSONArray mvpd = new JSONArray();
        JSONArray primary = new JSONArray();
        for (Provider p : providers) {
            mvpd.put(new JSONObject().put("id", p.id).put("displayName", p.displayName));
            if (p.primary) primary.put(p.id);
        }
        String template = url() + "/logos/{id}?w={width}&h={height}&c={color}";
        return new JSONObject().put("brand", brand).put("mvpd", mvpd).put("primary", primary)
                .put("primaryImgTemplate", template).put("cobrandingImgTemplate", template);
    }
}
