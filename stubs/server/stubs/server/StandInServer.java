/*
 * Stand-in for the app maker's servers, which can't be had here: the mobile server (sites for an
 * app id, push registration, portal features, authorized users, proxies, tenant config), the
 * patient portal (sign-in, pages, session check, keep-alive, messaging, demographics, navigation
 * definitions, notificare, wellness calls, tracker user) and the tracker API (records and images,
 * under /v1/). One JDK HTTP server on 127.0.0.1; its data lives in memory, seeded from
 * standin-data.json, where "{base}" stands for baseUrl().
 */
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import javax.imageio.ImageIO;

public final class StandInServer {
    /** Cookie names set by the sign-in: the session one holds the session check URL as its value. */
    public static final String SESSION_COOKIE = "portal_session", MESSAGING_COOKIE = "messaging_session", CSRF_COOKIE = "csrftoken";
    private static final String HOST = "127.0.0.1";
    private static final long IDLE_MILLIS = TimeUnit.MINUTES.toMillis(20);
    private static final String[] BOXES = {"inbox", "outbox", "trash"};
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Gson gson = new Gson();
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "stand-in"); t.setDaemon(true); return t; });
    private final String base;
    private final JsonObject data;
    private final Map<String, JsonArray> boxes = new LinkedHashMap<>();
    private final Map<String, String> trashedFrom = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, JsonObject> pushRegistrations = new LinkedHashMap<>();
    private final Set<String> trackerTokens = new HashSet<>();
    private final JsonArray trackerRecords = new JsonArray(), trackerMedia = new JsonArray();

    private static final class Session {
        final String id = token(), messaging = token(), csrf = token(), supportId = UUID.randomUUID().toString();
        long lastSeen = System.currentTimeMillis();
        String sender;
        JsonObject wellnessTokens;
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Reply(int status, String type, byte[] body) { this.status = status; this.type = type; this.body = body; }

        Reply(int status, String type, String body) { this(status, type, body.getBytes(StandardCharsets.UTF_8)); }

        Reply header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }

    private StandInServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(HOST, port), 0);
        base = "http://" + HOST + ":" + http.getAddress().getPort();
        try (InputStream in = StandInServer.class.getResourceAsStream("/standin-data.json")) {
            data = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{base}", base)).getAsJsonObject();
        }
        for (String box : BOXES) boxes.put(box, data.getAsJsonObject("messages").getAsJsonArray(box));
        http.createContext("/", this::handle);
        http.setExecutor(pool);
    }

    public static StandInServer start(int port) throws IOException {
        StandInServer server = new StandInServer(port);
        server.http.start();
        return server;
    }

    public String baseUrl() { return base; }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        JsonObject user = server.data.getAsJsonObject("user");
        System.out.println("Stand-in server at " + server.baseUrl() + " (sign in at /login as "
                + str(user, "username") + " / " + str(user, "password") + ")");
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            synchronized (this) { reply = route(ex); }
        } catch (IOException | RuntimeException e) {
            reply = error(500, e.toString());
        }
        for (Map.Entry<String, List<String>> h : reply.headers.entrySet()) ex.getResponseHeaders().put(h.getKey(), h.getValue());
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        if (reply.body.length > 0) ex.getResponseBody().write(reply.body);
        ex.close();
    }

    private Reply route(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath(), rawPath = ex.getRequestURI().getRawPath();
        String[] p = path.replaceAll("^/+|/+$", "").split("/");
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        boolean get = method.equals("GET"), post = method.equals("POST");
        String accept = String.valueOf(ex.getRequestHeaders().getFirst("Accept"));
        boolean wantsJson = accept.contains("application/json") || (!accept.contains("text/html") && !rawPath.endsWith("/"));

        // Calls that need no session: tracker API (own tokens), sign-in, session check, sites, push, nav definitions.
        if (p[0].equals("v1")) return tracker(ex, method, p, q);
        if (path.equals("/login")) return get ? loginPage(200, q.getOrDefault("next", "/"), "") : post ? login(ex) : error(405, "method");
        if (get && path.equals("/logout")) return logout(ex);
        // the identity provider's sign-in page: signs in as /login does, then goes to "to"
        if (get && path.equals("/idp/login-redirect")) return loginPage(200, q.getOrDefault("to", "/"), "");
        if (get && p.length == 2 && p[0].equals("session")) {
            Session s = live(p[1]);
            return s == null ? error(401, "session expired or unknown") : new Reply(200, "text/plain", "ok").header("Ixravio-Correlation-Id", s.supportId);
        }
        if (get && path.startsWith("/api/users/user-orgs/platforms/android/app_ids/") && p.length == 7) return sites(p[6]);
        if (post && path.equals("/register/notification")) return registerPush(ex);
        if (get && path.equals("/debug/push-registrations")) return json(200, gson.toJsonTree(pushRegistrations.values()));
        if (get && path.equals("/debug/tracker")) return json(200, obj("records", trackerRecords, "media", trackerMedia));
        if (get && path.equals("/tenant-config-item")) return ours(q.get("baseUri")) ? json(200, obj("items", data.get("featureFlags"))) : error(404, "unknown portal");
        if (get && path.equals("/mobile-site-definition")) return ours(q.get("base_uri")) && !q.getOrDefault("os", "").isEmpty() ? json(200, data.get("siteDefinition")) : error(404, "no site definition");
        if (get && path.equals("/context_eaf")) return json(200, data.get("eafNav"));
        if (get && path.equals("/logo.png")) return logo();

        Session s = session(ex);
        if (s == null) {
            return get && accept.contains("text/html") ? redirect(base + "/login?next=" + enc(path)) : error(401, "session expired or unknown");
        }
        if (get && path.equals("/keep-alive")) return new Reply(200, "text/plain", "ok");
        if (get && data.getAsJsonObject("pages").has(path)) return homePage(s, path);
        if (get && path.equals("/portal-feature-status")) return ours(q.get("base_uri")) ? json(200, data.get("portalFeatures")) : error(404, "unknown portal");
        if (get && path.equals("/portal-authorized-users")) {
            String person = q.getOrDefault("person_id", "");
            return ours(q.get("base_uri")) && allowed(person) ? json(200, obj("authorizedUsers", authorizedUsers(person))) : error(404, "unknown person");
        }
        if (get && path.equals("/portal-user-proxies")) return proxies(q);
        if (get && p.length == 3 && p[0].equals("person") && p[2].equals("demographics")) {
            return allowed(p[1]) && data.getAsJsonObject("demographics").has(p[1]) ? json(200, data.getAsJsonObject("demographics").get(p[1])) : error(404, "unknown person");
        }
        if (get && path.equals("/routing/general-message")) return json(200, obj("items", data.get("contacts")));
        if (get && path.equals("/notificare")) return notificare();
        if (post && path.equals("/session_tokens")) return wellnessTokens(s);
        if (get && path.equals("/challenges")) return json(200, data.get("challenges"));
        if (get && path.equals("/pha")) return json(200, data.get("pha"));
        if (post && path.equals("/register/tracker")) {
            String t = token();
            trackerTokens.add(t);
            JsonObject u = data.getAsJsonObject("tracker").deepCopy();
            u.addProperty("belnovelMobileAccessToken", t);
            return json(200, u);
        }
        if (p[0].equals("messaging")) return messaging(ex, s, get, post, p, q, wantsJson);
        return error(404, "no such call");
    }

    // ---- sign-in and sessions

    private Reply loginPage(int status, String next, String message) {
        return page(status, "Sign in", null, "<p class=\"error\">" + esc(message) + "</p><form method=\"post\" action=\"/login\">"
                + "<input type=\"hidden\" name=\"next\" value=\"" + esc(next) + "\">"
                + "<label>User name <input id=\"id_login_username\" name=\"username\"></label>"
                + "<label>Password <input id=\"id_login_password\" name=\"password\" type=\"password\"></label>"
                + "<button type=\"submit\">Sign in</button></form>");
    }

    private Reply login(HttpExchange ex) throws IOException {
        Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        JsonObject user = data.getAsJsonObject("user");
        String next = form.getOrDefault("next", "/");
        if (!str(user, "username").equals(form.get("username")) || !str(user, "password").equals(form.get("password"))) {
            return loginPage(401, next, "Wrong user name or password.");
        }
        Session s = new Session();
        sessions.put(s.id, s);
        return redirect(next.startsWith("/") ? base + next : next.startsWith("http") ? next : base + "/")
                .header("Set-Cookie", SESSION_COOKIE + "=" + base + "/session/" + s.id + "; Path=/; HttpOnly")
                .header("Set-Cookie", MESSAGING_COOKIE + "=" + s.messaging + "; Path=/")
                .header("Set-Cookie", CSRF_COOKIE + "=" + s.csrf + "; Path=/");
    }

    private Reply logout(HttpExchange ex) {
        Session s = session(ex);
        if (s != null) sessions.remove(s.id);
        Reply r = redirect(base + "/login");
        for (String name : new String[]{SESSION_COOKIE, MESSAGING_COOKIE, CSRF_COOKIE}) r.header("Set-Cookie", name + "=; Path=/; Max-Age=0");
        return r;
    }

    private static Map<String, String> cookies(HttpExchange ex) {
        Map<String, String> cookies = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", List.of())) {
            for (String c : header.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) cookies.putIfAbsent(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        }
        return cookies;
    }

    /** The session named by the session cookie (its URL's last segment) or the messaging cookie, if still live. */
    private Session session(HttpExchange ex) {
        Map<String, String> cookies = cookies(ex);
        String url = cookies.getOrDefault(SESSION_COOKIE, ""), id = url.substring(url.lastIndexOf('/') + 1);
        for (Session s : sessions.values()) if (!sessions.containsKey(id) && s.messaging.equals(cookies.get(MESSAGING_COOKIE))) id = s.id;
        return live(id);
    }

    /** An unknown session, or one idle too long, is refused; a live one is kept alive. */
    private Session live(String id) {
        Session s = sessions.get(id);
        if (s != null && System.currentTimeMillis() - s.lastSeen > IDLE_MILLIS) {
            sessions.remove(id);
            return null;
        }
        if (s != null) s.lastSeen = System.currentTimeMillis();
        return s;
    }

    /** The portal checks the csrf cookie against the form's csrfmiddlewaretoken or the X-CSRFToken header. */
    private static boolean csrfOk(HttpExchange ex, Session s, Map<String, String> form) {
        String sent = form.getOrDefault("csrfmiddlewaretoken", ex.getRequestHeaders().getFirst("X-CSRFToken"));
        return s.csrf.equals(cookies(ex).get(CSRF_COOKIE)) && s.csrf.equals(sent);
    }

    // ---- mobile server

    private Reply sites(String appId) {
        JsonArray sites = new JsonArray();
        for (JsonElement site : data.getAsJsonArray("sites")) if (appId.equals(str(site.getAsJsonObject(), "bundleId"))) sites.add(site);
        if (sites.isEmpty()) return error(404, "unknown app id");
        return json(200, obj("id", appId, "comprehensiveApp", data.get("comprehensiveApp"), "sites", sites, "totalResults", sites.size()));
    }

    private Reply registerPush(HttpExchange ex) throws IOException {
        JsonObject r = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        for (String field : new String[]{"baseUri", "os", "token", "appId"}) if (str(r, field).isEmpty()) return error(400, field + " missing");
        pushRegistrations.put(str(r, "token"), r);
        return json(201, r);
    }

    private Reply proxies(Map<String, String> q) {
        if (!ours(q.get("base_uri")) || !str(data.getAsJsonObject("siteDefinition"), "milleniumTenant").equals(q.get("tenant_key"))) {
            return error(404, "unknown portal or tenant");
        }
        JsonObject user = data.getAsJsonObject("user");
        JsonObject proxy = obj("userId", str(user, "personId"), "userFirstName", str(user, "firstName"), "userLastName", str(user, "lastName"), "proxies", data.get("proxies"));
        JsonArray list = new JsonArray();
        list.add(proxy);
        return json(200, obj("userProxies", list));
    }

    private JsonArray authorizedUsers(String person) {
        JsonObject all = data.getAsJsonObject("authorizedUsers");
        return all.has(person) ? all.getAsJsonArray(person) : new JsonArray();
    }

    /** The signed-in user and the people they are a proxy for. */
    private boolean allowed(String person) {
        if (person.equals(str(data.getAsJsonObject("user"), "personId"))) return true;
        for (JsonElement p : data.getAsJsonArray("proxies")) if (person.equals(str(p.getAsJsonObject(), "personId"))) return true;
        return false;
    }

    private boolean ours(String baseUri) {
        return baseUri != null && (baseUri.equals(HOST) || baseUri.startsWith(base));
    }

    // ---- portal

    private Reply homePage(Session s, String path) {
        StringBuilder b = new StringBuilder("<nav><ul>");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pages").entrySet()) {
            b.append("<li><a href=\"").append(base).append(e.getKey()).append("\">").append(esc(e.getValue().getAsString())).append("</a></li>");
        }
        b.append("<li><a href=\"").append(base).append("/messaging\">Messages</a></li><li><a href=\"").append(base).append("/logout\">Sign out</a></li></ul></nav>");
        return page(200, data.getAsJsonObject("pages").get(path).getAsString(), s, b.toString());
    }

    private Reply notificare() {
        int unread = 0;
        for (JsonElement m : boxes.get("inbox")) if (!str(m.getAsJsonObject(), "isReviewed").equals("true")) unread++;
        JsonArray values = data.getAsJsonArray("notificare").deepCopy();
        for (JsonElement v : values) if (str(v.getAsJsonObject(), "type").equals("messaging")) v.getAsJsonObject().addProperty("notificationCount", unread);
        return json(200, obj("notificareValues", values));
    }

    private Reply wellnessTokens(Session s) {
        if (s.wellnessTokens == null) {
            s.wellnessTokens = new JsonObject();
            for (JsonElement name : data.getAsJsonArray("wellnessTokenNames")) s.wellnessTokens.addProperty(name.getAsString(), token());
        }
        return json(200, obj("tokens", s.wellnessTokens));
    }

    /** /messaging[/outbox|/trash] lists, /compose, [box/]{pid}/{mid} detail or move, {pid}/{mid}/reply|forward, attachment download. */
    private Reply messaging(HttpExchange ex, Session s, boolean get, boolean post, String[] p, Map<String, String> q, boolean wantsJson) throws IOException {
        int at = p.length > 1 && (p[1].equals("outbox") || p[1].equals("trash")) ? 2 : 1;
        String box = at == 2 ? p[1] : "inbox";
        int ids = p.length - at;
        if (get && ids == 0) return wantsJson ? json(200, obj("items", list(box))) : listPage(s, box);
        if (get && at == 1 && p.length == 2 && p[1].equals("compose")) {
            if (q.containsKey("xhr")) {
                String person = q.getOrDefault("personID", "");
                if (!allowed(person)) return error(403, "not allowed to send as " + person);
                s.sender = person;
                return json(200, obj("personID", person));
            }
            return composePage(s, q.getOrDefault("subject", ""));
        }
        if (ids < 2) return error(404, "no such call");
        String pid = p[at], mid = p[at + 1];
        if (ids == 2 && get) {
            JsonObject m = find(box, pid, mid);
            if (m == null) return wantsJson ? error(404, "no such message") : page(404, "Message", s, "<div class=\"messages-container\"><div class=\"alert\">Message not found.</div></div>");
            return wantsJson ? json(200, render(m, box, true)) : messagePage(s, render(m, box, true), box);
        }
        if (ids == 2 && post) {
            Map<String, String> form = params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!csrfOk(ex, s, form)) return error(403, "CSRF verification failed");
            return move(box, pid, mid, form.getOrDefault("action_flag", ""));
        }
        String from = boxOf(pid, mid);
        if (from == null) return error(404, "no such message");
        JsonObject m = find(from, pid, mid);
        if (get && ids == 3 && p[at + 2].equals("reply") && wantsJson) return replyAll(m, from, Boolean.parseBoolean(q.get("replyAll")));
        if (get && ids == 3 && (p[at + 2].equals("reply") || p[at + 2].equals("forward"))) {
            return composePage(s, str(m, p[at + 2].equals("reply") ? "replySubject" : "forwardSubject"));
        }
        if (get && ids == 5 && p[at + 2].equals("attachment") && p[at + 4].equals("download")) {
            for (JsonElement a : m.has("attachments") ? m.getAsJsonArray("attachments") : new JsonArray()) {
                JsonObject o = a.getAsJsonObject();
                if (str(o, "id").equals(p[at + 3])) {
                    return new Reply(200, "text/plain; charset=utf-8", str(o, "content")).header("Content-Disposition", "attachment; filename=\"" + str(o, "name") + "\"");
                }
            }
        }
        return error(404, "no such call");
    }

    /** Inbox (or sent) -> trash with action_flag 1; in trash, 0 restores to where it came from and 1 deletes it for good. */
    private Reply move(String box, String pid, String mid, String flag) {
        String from = box.equals("trash") ? "trash" : find("inbox", pid, mid) != null ? "inbox" : "outbox";
        JsonObject m = find(from, pid, mid);
        if (m == null) return error(404, "no such message in " + box);
        if (!flag.equals("0") && !flag.equals("1") || !box.equals("trash") && flag.equals("0")) return error(400, "bad action_flag");
        boxes.get(from).remove(m);
        if (!box.equals("trash")) {
            boxes.get("trash").add(m);
            trashedFrom.put(mid, from);
        } else if (flag.equals("0")) {
            boxes.get(trashedFrom.getOrDefault(mid, "inbox")).add(m);
            trashedFrom.remove(mid);
        } else {
            trashedFrom.remove(mid);
        }
        return json(200, obj("status", flag.equals("1") && box.equals("trash") ? "deleted" : "moved", "id", mid));
    }

    private Reply replyAll(JsonObject m, String box, boolean replyAll) {
        JsonObject features = data.getAsJsonObject("portalFeatures").getAsJsonObject("messagingConfig");
        JsonArray choices = new JsonArray();
        JsonObject other = m.getAsJsonObject(box.equals("outbox") ? "recipient" : "sender");
        choices.add(obj("text", str(other, "name"), "id", str(other, "id")));
        if (replyAll && m.has("copiedTo")) for (JsonElement c : m.getAsJsonArray("copiedTo")) choices.add(obj("text", str(c.getAsJsonObject(), "name"), "id", str(c.getAsJsonObject(), "id")));
        JsonArray authorized = new JsonArray();
        int row = 0;
        for (JsonElement u : authorizedUsers(str(m, "personId"))) {
            JsonArray entry = new JsonArray();
            entry.add(++row);
            entry.add(str(u.getAsJsonObject(), "fullName"));
            entry.add("authorized_user");
            entry.add("");
            entry.add(str(u.getAsJsonObject(), "userId"));
            authorized.add(entry);
        }
        boolean sensitive = features.get("sensitiveMessagingEnabled").getAsBoolean();
        JsonObject view = obj("consumer_sensitive_message_enabled", sensitive, "message_recipient_choices", choices,
                "recipient_choices", data.get("contacts"), "message", obj("authorized_users", authorized));
        return json(200, obj("consumer_sensitive_message_enabled", sensitive, "related_recipients_enabled", features.get("sendToMultipleRecipientsEnabled"),
                "recipient_count", choices.size(), "view", view, "auth_users_on_message", m.has("viewableBy") ? m.get("viewableBy") : new JsonArray()));
    }

    private JsonArray list(String box) {
        JsonArray items = new JsonArray();
        for (JsonElement m : boxes.get(box)) items.add(render(m.getAsJsonObject(), box, false));
        return items;
    }

    private JsonObject find(String box, String pid, String mid) {
        for (JsonElement m : boxes.get(box)) {
            JsonObject o = m.getAsJsonObject();
            if (str(o, "id").equals(mid) && str(o, "personId").equals(pid) && allowed(pid)) return o;
        }
        return null;
    }

    private String boxOf(String pid, String mid) {
        for (String box : BOXES) if (find(box, pid, mid) != null) return box;
        return null;
    }

    /** Message JSON as the app's Message model reads it; URLs follow the box the message is in now. */
    private JsonObject render(JsonObject m, String box, boolean detail) {
        JsonObject o = m.deepCopy();
        o.remove("copiedTo");
        String own = base + "/messaging/" + enc(str(m, "personId")) + "/" + enc(str(m, "id")) + "/";
        o.addProperty("messageUrl", base + "/messaging" + (box.equals("inbox") ? "" : "/" + box) + "/" + enc(str(m, "personId")) + "/" + enc(str(m, "id")) + "/");
        if (box.equals("inbox")) o.addProperty("replyUrl", own + "reply/");
        o.addProperty("forwardUrl", own + "forward/");
        JsonArray attachments = o.has("attachments") ? o.getAsJsonArray("attachments") : new JsonArray();
        o.addProperty("hasAttachments", !attachments.isEmpty());
        for (JsonElement a : attachments) {
            a.getAsJsonObject().remove("content");
            a.getAsJsonObject().addProperty("downloadUrl", own + "attachment/" + enc(str(a.getAsJsonObject(), "id")) + "/download");
        }
        if (!detail) {
            o.remove("contents");
            o.remove("attachments");
        }
        return o;
    }

    private Reply listPage(Session s, String box) {
        StringBuilder b = new StringBuilder("<div class=\"messages-container\"><ul class=\"message-list\">");
        for (JsonElement e : list(box)) {
            JsonObject m = e.getAsJsonObject();
            b.append("<li><a href=\"").append(str(m, "messageUrl")).append("\">").append(esc(str(m, "subject"))).append("</a> ")
                    .append(esc(str(m.getAsJsonObject("sender"), "name"))).append(" ").append(esc(str(m, "timeSent"))).append("</li>");
        }
        b.append("</ul><a href=\"").append(base).append("/messaging/compose\">New message</a></div>");
        return page(200, box.equals("inbox") ? "Inbox" : box.equals("outbox") ? "Sent" : "Trash", s, b.toString());
    }

    /** Matches the selectors of MessageListViewModel.parseMessageDetailsHtml. */
    private Reply messagePage(Session s, JsonObject m, String box) {
        StringBuilder b = new StringBuilder("<div class=\"messages-container\"><div class=\"message-detail\"><div class=\"consumer-card\">")
                .append("<div class=\"consumer-card-item\">").append(str(m, "contents")).append("</div><div class=\"consumer-card-item\">");
        if (m.has("replyUrl")) b.append("<a href=\"").append(str(m, "replyUrl")).append("\">Reply</a> ");
        b.append("<a href=\"").append(str(m, "forwardUrl")).append("\">Forward</a></div></div>");
        if (m.getAsJsonArray("attachments") != null && !m.getAsJsonArray("attachments").isEmpty()) {
            b.append("<ul>");
            for (JsonElement e : m.getAsJsonArray("attachments")) {
                JsonObject a = e.getAsJsonObject();
                b.append("<li><div><div class=\"attachment-name\"><p>").append(esc(str(a, "name"))).append("</p></div><div class=\"span-last\"><footer><a href=\"")
                        .append(str(a, "downloadUrl")).append("\">Download</a></footer></div></div></li>");
            }
            b.append("</ul>");
        }
        return page(200, str(m, "subject"), s, b.append("</div></div>").toString());
    }

    private Reply composePage(Session s, String subject) {
        StringBuilder b = new StringBuilder("<form class=\"compose\"><select name=\"recipient\">");
        for (JsonElement c : data.getAsJsonArray("contacts")) {
            b.append("<option value=\"").append(esc(str(c.getAsJsonObject(), "id"))).append("\">").append(esc(str(c.getAsJsonObject(), "text"))).append("</option>");
        }
        b.append("</select><input name=\"subject\" value=\"").append(esc(subject)).append("\"><textarea name=\"body\"></textarea>")
                .append("<input type=\"file\" name=\"attachment-0-file\"><button type=\"button\" id=\"addAnotherAttachment\">Add attachment</button></form>");
        return page(200, "New message", s, b.toString());
    }

    private Reply page(int status, String title, Session s, String body) {
        return new Reply(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"csrf-token\" content=\""
                + (s == null ? "" : s.csrf) + "\"><title>" + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + body + "</body></html>");
    }

    private static Reply logo() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB), "png", png);
        return new Reply(200, "image/png", png.toByteArray());
    }

    // ---- tracker API: /v1/organizations/{org}/users/{user}/{type}[/{recordId}[/media] | /activity/{activityId}]

    private Reply tracker(HttpExchange ex, String method, String[] p, Map<String, String> q) throws IOException {
        JsonObject user = data.getAsJsonObject("tracker");
        if (p.length < 6 || !p[1].equals("organizations") || !p[3].equals("users")) return error(404, "no such call");
        if (!p[2].equals(str(user, "belnovelOrg")) || !p[4].equals(str(user, "belnovelUserId"))) return error(404, "unknown organization or user");
        byte[] body = ex.getRequestBody().readAllBytes();
        String contentType = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        JsonObject json = new JsonObject();
        if (contentType.startsWith("multipart/")) multipart(body, contentType, parts, fileNames);
        else if (body.length > 0) json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^\\S+\\s+", "");
        String token = trackerTokens.contains(auth) ? auth : q.getOrDefault("authentication_token", q.getOrDefault("access_token",
                parts.containsKey("authentication_token") ? new String(parts.get("authentication_token"), StandardCharsets.UTF_8) : str(json, "authentication_token")));
        if (!trackerTokens.contains(token)) return error(401, "unknown tracker token");
        json.remove("authentication_token");
        String type = p[5];
        if (method.equals("GET") && p.length == 6) {
            JsonArray of = new JsonArray();
            for (JsonElement r : trackerRecords) if (str(r.getAsJsonObject(), "type").equals(type)) of.add(r);
            return json(200, of);
        }
        if (method.equals("POST") && p.length == 6) return json(201, putRecord(null, null, type, json));
        if (method.equals("PUT") && p.length == 7) {
            JsonObject r = record(type, "id", p[6]);
            return r == null ? error(404, "no such record") : json(200, putRecord(r, null, type, json));
        }
        if (method.equals("PUT") && p.length == 8 && p[6].equals("activity")) {
            JsonObject r = record(type, "activityId", p[7]);
            return json(r == null ? 201 : 200, putRecord(r, p[7], type, json));
        }
        if (method.equals("POST") && p.length == 8 && p[7].equals("media")) {
            if (record(type, "id", p[6]) == null) return error(404, "no such record");
            if (!parts.containsKey("media")) return error(400, "media part missing");
            JsonObject media = obj("id", "media-" + (trackerMedia.size() + 1), "recordId", p[6], "type", type,
                    "fileName", fileNames.get("media"), "size", parts.get("media").length);
            trackerMedia.add(media);
            return json(201, media);
        }
        return error(404, "no such call");
    }

    private JsonObject record(String type, String key, String value) {
        for (JsonElement r : trackerRecords) {
            JsonObject o = r.getAsJsonObject();
            if (str(o, "type").equals(type) && str(o, key).equals(value)) return o;
        }
        return null;
    }

    private JsonObject putRecord(JsonObject existing, String activityId, String type, JsonObject body) {
        JsonObject r = existing;
        if (r == null) {
            r = obj("id", "rec-" + (trackerRecords.size() + 1), "type", type);
            if (activityId != null) r.addProperty("activityId", activityId);
            trackerRecords.add(r);
        }
        r.add("record", body.has(type) ? body.get(type) : body);
        return r;
    }

    private static void multipart(byte[] body, String contentType, Map<String, byte[]> parts, Map<String, String> fileNames) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), content = part.substring(split + 4).replaceFirst("\r\n\\z", "");
            String name = head.replaceFirst("(?s).*[; ]name=\"([^\"]*)\".*", "$1");
            parts.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            if (head.contains("filename=\"")) fileNames.put(name, head.replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1"));
        }
    }

    // ---- helpers

    private Reply json(int status, JsonElement body) {
        return new Reply(status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private Reply error(int status, String message) {
        return json(status, obj("error", message));
    }

    private static Reply redirect(String location) {
        return new Reply(302, "text/plain", "").header("Location", location);
    }

    private JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) o.add((String) keysAndValues[i], gson.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static Map<String, String> params(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String kv : raw.split("&")) {
                int i = kv.indexOf('=');
                m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String token() {
        byte[] b = new byte[16];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }
}
