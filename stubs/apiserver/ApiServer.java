// Stand-in for the app's HTTP API server: the real back end cannot be had here, so this small
// server answers the RequestConstants endpoints the app calls (BASE_URL + "/api/" + constant name in
// lower case) from stubs/apiserver/data.json and in-memory state, and serves the media files the data
// names.
package apiserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/**
 * The app's API server, on 127.0.0.1. {@code main} listens on the port of the system property
 * "lw.api.port" (default 8089); tests call {@link #start(int)} (0 = any free port, returned and
 * kept in {@link #port()}) and {@link #stop()}. Each start begins with fresh state.
 *
 * Every answer is {"code", "message", "data"}: code "0000" on success, "a100007" when a call
 * that needs a user comes without a live token (headers token / app-id / sign), "2007" for a
 * refused request, whose reason is in message.
 */
public final class ApiServer {

    public static final String PORT_PROPERTY = "lw.api.port";
    public static final int DEFAULT_PORT = 8089;
    static final String OK = "0000", TOKEN_INVALID = "a100007", REFUSED = "2007";
    private static final int MAX_BODY = 20 << 20;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern SAFE_NAME = Pattern.compile("[A-Za-z0-9._-]+");

    private static HttpServer server;
    private static ExecutorService executor;
    private static ApiStore store;
    private static int port = -1;
    private static volatile boolean log = Boolean.getBoolean("lw.api.log");

    private ApiServer() {
    }

    public static void main(String[] args) throws IOException {
        log = !"false".equals(System.getProperty("lw.api.log"));
        start(Integer.getInteger(PORT_PROPERTY, DEFAULT_PORT));
        Runtime.getRuntime().addShutdownHook(new Thread(ApiServer::stop)); // removes the uploads
        System.out.println("API server on " + baseUrl() + "/api/  (data: " + store.dataDir.toAbsolutePath() + ")");
    }

    /** Starts (or restarts) the server on 127.0.0.1:port with fresh state; returns the port. */
    public static synchronized int start(int wanted) throws IOException {
        stop();
        ApiStore s = new ApiStore();
        HttpServer h;
        try {
            h = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), wanted), 0);
        } catch (IOException e) { // e.g. the port is taken
            deleteTree(s.uploads);
            throw e;
        }
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "lw-api");
            t.setDaemon(true);
            return t;
        });
        h.setExecutor(executor);
        h.createContext("/", ex -> exchange(ex, s));
        store = s;
        server = h;
        port = h.getAddress().getPort();
        h.start();
        return port;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            deleteTree(store.uploads);
        }
        server = null;
        executor = null;
        store = null;
        port = -1;
    }

    /** The port in use, or -1 when stopped. */
    public static synchronized int port() {
        return port;
    }

    /** "http://127.0.0.1:PORT", the BASE_URL the app needs for this server. */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** The running server's content and state (for tests), or null when stopped. */
    public static synchronized ApiStore store() {
        return store;
    }

    /** The SMS code last issued to phone and not yet used (there is no real SMS), or null. */
    public static String smsCode(String phone) {
        ApiStore s = store();
        if (s == null) return null;
        synchronized (s) {
            return s.smsCode(phone);
        }
    }

    // ---------------------------------------------------------------------------------------------
    // HTTP plumbing

    private static void exchange(HttpExchange ex, ApiStore s) {
        try {
            String path = ex.getRequestURI().getRawPath();
            if (path.startsWith("/api/")) {
                api(ex, s, path.substring(5).replaceAll("/+$", "").toLowerCase(Locale.ROOT));
            } else if (path.startsWith("/media/") && SAFE_NAME.matcher(path.substring(7)).matches()) {
                file(ex, s.read("media/" + path.substring(7)), path);
            } else if (path.matches("/files/[A-Za-z0-9._-]+/[A-Za-z0-9._-]+") && !path.contains("..")) {
                Path f = s.uploads.resolve(path.substring(7));
                file(ex, Files.isRegularFile(f) ? Files.readAllBytes(f) : null, path);
            } else {
                send(ex, 404, "application/json;charset=utf-8", json(error("404", "not found: " + path)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=utf-8", json(error("9999", String.valueOf(t))));
            } catch (IOException ignored) {
                // the client is gone
            }
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, ApiStore s, String name) throws IOException {
        Endpoint e = ROUTES.get(name);
        if (e == null) {
            send(ex, 404, "application/json;charset=utf-8", json(error("404", "unknown endpoint " + name)));
            return;
        }
        Req r = null;
        JsonObject out;
        try {
            r = new Req(ex, s);
            synchronized (s) {
                out = e.handle(r);
            }
        } catch (ApiError err) {
            out = error(err.code, err.getMessage());
        }
        if (log) System.out.println(ex.getRequestMethod() + " /api/" + name + " " + (r == null ? "" : r.params) + " -> " + out.get("code"));
        send(ex, 200, "application/json;charset=utf-8", json(out));
    }

    /** Serves a media or uploaded file; answers a single "Range: bytes=a-b" with 206. */
    private static void file(HttpExchange ex, byte[] data, String path) throws IOException {
        if (data == null) {
            send(ex, 404, "application/json;charset=utf-8", json(error("404", "not found: " + path)));
            return;
        }
        String type = path.endsWith(".png") ? "image/png" : path.endsWith(".mp4") ? "video/mp4"
                : path.matches(".*\\.jpe?g") ? "image/jpeg" : path.endsWith(".apk")
                ? "application/vnd.android.package-archive" : "application/octet-stream";
        ex.getResponseHeaders().set("Accept-Ranges", "bytes");
        Matcher m = Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Range")));
        if (m.matches() && !(m.group(1).isEmpty() && m.group(2).isEmpty())) {
            long from, to;
            if (m.group(1).isEmpty()) { // suffix: the last N bytes
                from = Math.max(0, data.length - Long.parseLong(m.group(2)));
                to = data.length - 1;
            } else {
                from = Long.parseLong(m.group(1));
                to = m.group(2).isEmpty() ? data.length - 1 : Math.min(Long.parseLong(m.group(2)), data.length - 1);
            }
            if (from >= data.length || from > to) {
                ex.getResponseHeaders().set("Content-Range", "bytes */" + data.length);
                send(ex, 416, type, new byte[0]);
                return;
            }
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + data.length);
            send(ex, 206, type, Arrays.copyOfRange(data, (int) from, (int) to + 1));
            return;
        }
        send(ex, 200, type, data);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = "HEAD".equalsIgnoreCase(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || body.length == 0 ? -1 : body.length);
        if (!head && body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] json(JsonObject o) {
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private static void deleteTree(Path root) {
        try (Stream<Path> paths = Files.walk(root)) {
            paths.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // a temp dir; nothing else to do
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Requests: query string, JSON body or multipart parts folded into one parameter map

    interface Endpoint {
        JsonObject handle(Req r) throws IOException;
    }

    static final class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Part {
        String name, fileName, type;
        byte[] data;
    }

    static final class Req {
        final ApiStore store;
        final Headers headers;
        final String base;
        final Map<String, JsonElement> params = new LinkedHashMap<>();
        final List<Part> files = new ArrayList<>();

        Req(HttpExchange ex, ApiStore s) throws IOException {
            this.store = s;
            this.headers = ex.getRequestHeaders();
            String host = headers.getFirst("Host");
            this.base = "http://" + (host != null && !host.isEmpty() ? host : "127.0.0.1:" + port);
            form(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            if (body.length == 0) return;
            String boundary = null;
            List<String> types = headers.get("Content-Type");
            for (String t : types == null ? new ArrayList<String>() : types) {
                Matcher m = Pattern.compile("multipart/.*boundary=\"?([^\";]+)\"?").matcher(t);
                if (m.find()) boundary = m.group(1);
            }
            String text = new String(body, StandardCharsets.UTF_8);
            if (boundary != null) {
                multipart(body, boundary);
            } else if (text.trim().startsWith("{")) {
                JsonElement j;
                try {
                    j = JsonParser.parseString(text);
                } catch (JsonParseException bad) {
                    throw new ApiError(REFUSED, "请求格式错误: " + bad.getMessage());
                }
                for (Map.Entry<String, JsonElement> en : j.getAsJsonObject().entrySet()) params.put(en.getKey(), en.getValue());
            } else {
                form(text);
            }
        }

        private void form(String q) {
            if (q == null) return;
            for (String kv : q.split("&")) {
                if (kv.isEmpty()) continue;
                int eq = kv.indexOf('=');
                params.put(decode(eq < 0 ? kv : kv.substring(0, eq)), new JsonPrimitive(eq < 0 ? "" : decode(kv.substring(eq + 1))));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) { // the app does not encode its query values
                return s;
            }
        }

        private void multipart(byte[] body, String boundary) {
            byte[] b = new byte[body.length + 2];
            b[0] = '\r';
            b[1] = '\n';
            System.arraycopy(body, 0, b, 2, body.length);
            byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            byte[] crlf = "\r\n".getBytes(StandardCharsets.ISO_8859_1);
            byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(b, delim, 0);
            while (at >= 0) {
                int start = at + delim.length;
                if (start + 1 < b.length && b[start] == '-' && b[start + 1] == '-') break; // closing
                int lineEnd = indexOf(b, crlf, start);
                int next = lineEnd < 0 ? -1 : indexOf(b, delim, lineEnd);
                int headEnd = lineEnd < 0 ? -1 : indexOf(b, blank, lineEnd);
                if (next < 0) break;
                if (headEnd >= 0 && headEnd < next) {
                    String head = new String(b, lineEnd + 2, headEnd - lineEnd - 2, StandardCharsets.UTF_8);
                    Part part = new Part();
                    part.name = group(head, "(?i)content-disposition:[^\\r\\n]*?[; ]name=\"([^\"]*)\"");
                    part.fileName = group(head, "(?i)content-disposition:[^\\r\\n]*?filename=\"([^\"]*)\"");
                    part.type = group(head, "(?i)content-type:\\s*([^\\r\\n]+)");
                    part.data = Arrays.copyOfRange(b, headEnd + 4, next);
                    if (part.fileName != null) {
                        files.add(part);
                    } else if (part.name != null) {
                        params.put(part.name, new JsonPrimitive(new String(part.data, StandardCharsets.UTF_8)));
                    }
                }
                at = next;
            }
        }

        private static String group(String s, String regex) {
            Matcher m = Pattern.compile(regex).matcher(s);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] hay, byte[] needle, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
                for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
                return i;
            }
            return -1;
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
                if (out.size() > MAX_BODY) throw new ApiError("413", "request too large");
            }
            return out.toByteArray();
        }

        String header(String name) {
            String v = headers.getFirst(name);
            return v == null ? "" : v.trim();
        }

        String str(String k) {
            JsonElement e = params.get(k);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
        }

        String need(String k) {
            String v = str(k);
            if (v == null || v.isEmpty()) throw new ApiError(REFUSED, "缺少参数 " + k);
            return v;
        }

        long num(String k, long def) {
            String v = str(k);
            try {
                return v == null || v.isEmpty() ? def : new java.math.BigDecimal(v).longValue();
            } catch (NumberFormatException e) {
                throw new ApiError(REFUSED, "参数 " + k + " 不是数字: " + v);
            }
        }

        List<String> list(String k) {
            List<String> out = new ArrayList<>();
            JsonElement e = params.get(k);
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) if (!x.isJsonNull()) out.add(x.getAsString());
            } else if (e != null && !e.isJsonNull()) {
                for (String x : e.getAsString().split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        Part file(String name) {
            for (Part f : files) if (name.equals(f.name)) return f;
            return null;
        }

        /** The device: the body's imei or uuid, else the imei header (sent as "hongdou-" + imei). */
        String device() {
            String d = str("imei");
            if (d == null || d.isEmpty()) d = str("uuid");
            if (d == null || d.isEmpty()) d = header("imei").replaceFirst("^hongdou-", "");
            return d.isEmpty() ? "unknown" : d;
        }
    }

    // ---------------------------------------------------------------------------------------------
    // Answers and the user checks

    static JsonObject ok(JsonElement data) {
        JsonObject o = error(OK, "success");
        o.add("data", data == null ? JsonNull.INSTANCE : data);
        return o;
    }

    static JsonObject error(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", msg);
        o.add("data", JsonNull.INSTANCE);
        return o;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v
                    : v instanceof Number ? new JsonPrimitive((Number) v) : v instanceof Boolean
                    ? new JsonPrimitive((Boolean) v) : new JsonPrimitive(String.valueOf(v)));
        }
        return o;
    }

    static ApiError refused(String msg) {
        return new ApiError(REFUSED, msg);
    }

    /** The user of the live token in the headers, or a100007; an id the request names must be it. */
    static ApiStore.User needUser(Req r, String idKey) {
        ApiStore.Session ses = r.store.session(r.header("token"), r.header("app-id"), r.header("sign"));
        if (ses == null) throw new ApiError(TOKEN_INVALID, "用户Token失效，请重新登录");
        long named = idKey == null ? -1 : r.num(idKey, -1);
        if (named > 0 && named != ses.userId) throw refused("用户不匹配");
        return r.store.users.get(ses.userId);
    }

    /**
     * Who acts, for calls a guest may make too: "u:ID" for a live token, "d:DEVICE" for a guest.
     * A request that names a user (idKey > 0) without a live token gets a100007.
     */
    static String actor(Req r, String idKey) {
        ApiStore.Session ses = r.store.session(r.header("token"), r.header("app-id"), r.header("sign"));
        if (ses != null) return "u:" + ses.userId;
        String named = r.str(idKey);
        if (named != null && !named.isEmpty() && r.num(idKey, -1) > 0) {
            throw new ApiError(TOKEN_INVALID, "用户Token失效，请重新登录");
        }
        return "d:" + r.device();
    }

    static ApiStore.Video video(Req r, String key) {
        ApiStore.Video v = r.store.videos.get(r.need(key));
        if (v == null) throw refused("视频不存在: " + r.str(key));
        return v;
    }

    static JsonArray videos(Req r, List<ApiStore.Video> list, String actor, String recRequestId) {
        JsonArray a = new JsonArray();
        for (ApiStore.Video v : list) {
            JsonObject o = r.store.videoJson(v, r.base, actor);
            if (recRequestId != null) o.addProperty("recRequestId", recRequestId);
            a.add(o);
        }
        return a;
    }

    /** One page of a finite list: page index from 0, size from the request (default 10, at most 100). */
    static <T> List<T> page(List<T> all, long index, long size) {
        int n = (int) Math.max(1, Math.min(size <= 0 ? 10 : size, 100));
        long from = Math.max(index, 0) * n;
        return from >= all.size() ? new ArrayList<T>() : all.subList((int) from, (int) Math.min(all.size(), from + n));
    }

    /** Toggles videoId in the actor's set; returns +1 / -1 when it changed, 0 when it was so already. */
    static int toggle(Map<String, Map<String, Long>> m, String actor, String videoId, boolean on) {
        Map<String, Long> set = m.computeIfAbsent(actor, k -> new LinkedHashMap<>());
        if (on == set.containsKey(videoId)) return 0;
        if (on) set.put(videoId, System.currentTimeMillis());
        else set.remove(videoId);
        return on ? 1 : -1;
    }

    static JsonArray adSlot(Req r, String slot) {
        JsonArray a = new JsonArray();
        for (JsonObject ad : r.store.ads) if (slot.equals(ad.get("slot").getAsString())) a.add(r.store.adJson(ad, r.base));
        return a;
    }

    static void checkPhone(String phone) {
        if (!phone.matches("1\\d{10}")) throw refused("请输入正确的手机号");
    }

    static void checkSms(Req r, String phone, int type) {
        if (!r.store.useSms(phone, type, r.str("smsCode"))) throw refused("验证码错误或已过期");
    }

    static void phoneFree(Req r, String phone, ApiStore.User self) {
        ApiStore.User other = r.store.userByPhone(phone);
        if (other != null && other != self) throw refused("该手机号已绑定其他账号");
    }

    // ---------------------------------------------------------------------------------------------
    // Endpoints, by RequestConstants name in lower case

    private static final Map<String, Endpoint> ROUTES = new HashMap<>();

    private static void route(String constant, Endpoint e) {
        ROUTES.put(constant.toLowerCase(Locale.ROOT), e);
    }

    static {
        // ---- start-up, config, version ----
        route("GET_APP_CONFIG", r -> ok(r.store.appConfig.deepCopy()));
        route("GET_GAME_CONFIG_INFO", r -> {
            JsonObject c = r.store.gameConfig.getAsJsonObject(r.need("advertiserCodeId"));
            return ok(c == null ? new JsonObject() : c.deepCopy());
        });
        route("CHECK_APP_VERSION", r -> {
            String sent = r.need("version");
            JsonObject cur = r.store.appVersion;
            if (ApiStore.compareVersions(sent, cur.get("versionNumber").getAsString()) >= 0) {
                JsonObject o = ok(null);
                o.addProperty("message", "已经是最新版本");
                return o;
            }
            boolean forced = ApiStore.compareVersions(sent, cur.get("minVersion").getAsString()) < 0;
            return ok(obj("appType", cur.get("appType"), "versionCode", cur.get("versionCode"),
                    "versionNumber", cur.get("versionNumber"), "changeDesc", cur.get("changeDesc"),
                    "downloadUrl", r.base + "/media/" + cur.get("file").getAsString(), "forcedUpdate", forced ? 1 : 0));
        });

        // ---- content ----
        route("GET_HOME_CATEGORIES", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : r.store.categories) a.add(obj("label", c.get("label"), "ccategoryId", c.get("id")));
            return ok(a);
        });
        route("RECOMENDATION_URL", r -> {
            String actor = actor(r, "userId");
            List<ApiStore.Video> list = r.store.recommend((int) r.num("watchMode", 0), r.num("categoryId", -1),
                    r.num("pageIndex", 0), (int) Math.max(1, Math.min(r.num("pageSize", 10), 100)), actor);
            return ok(videos(r, list, actor, r.store.newRecRequestId()));
        });
        route("NEW_RECOMMEND_FIND", r -> {
            String actor = actor(r, "userId");
            long category = "home".equals(r.str("sceneType")) ? -1 : r.num("categoryId", -1);
            List<ApiStore.Video> list = r.store.recommend((int) r.num("watchMode", 0), category,
                    r.num("pageIndex", 0), (int) Math.max(1, Math.min(r.num("cnt", 10), 100)), actor);
            return ok(videos(r, list, actor, r.store.newRecRequestId()));
        });
        route("SMALL_VIDEO_DETAILS_URL", r -> {
            ApiStore.Video v = video(r, "sourceMediaId");
            return ok(obj("showMedia", r.store.videoJson(v, r.base, actor(r, "userId"))));
        });
        route("VIDEO_INFO_URL", r -> {
            ApiStore.Video v = video(r, "sourceMediaId");
            String actor = actor(r, "userId");
            return ok(obj("showMedia", r.store.videoJson(v, r.base, actor), "listMedias", videos(r, r.store.related(v), actor, null)));
        });
        route("GETLWNOTICE", r -> {
            List<JsonObject> l = new ArrayList<>(r.store.notices);
            l.sort((a, b) -> b.get("ctime").getAsString().compareTo(a.get("ctime").getAsString()));
            return ok(ApiStore.array(l));
        });
        route("COMPLAINS_REASONS_LIST", r -> ok(ApiStore.array(r.store.reasons)));

        // ---- comments, praise, collect, report, plays ----
        route("FIND_COMMENT_BY_PAGE", r -> {
            ApiStore.Video v = video(r, "videoId");
            List<ApiStore.Comment> all = r.store.comments.getOrDefault(v.id, new ArrayList<ApiStore.Comment>());
            JsonArray a = new JsonArray();
            for (ApiStore.Comment c : page(all, r.num("pageIndex", 0), r.num("pageCount", 10))) a.add(r.store.commentJson(c, r.base));
            JsonObject o = ok(a);
            o.addProperty("count", all.size());
            return o;
        });
        route("SEND_COMMENT", r -> {
            ApiStore.User u = needUser(r, "uid");
            ApiStore.Video v = video(r, "videoId");
            String txt = r.need("txt");
            if (txt.length() > 500) throw refused("评论太长了");
            ApiStore.Comment c = new ApiStore.Comment();
            c.videoId = v.id;
            c.nickname = u.nickname;
            c.avatar = u.avatar;
            c.text = txt;
            c.ctime = System.currentTimeMillis();
            r.store.addComment(c);
            JsonObject o = ok(r.store.commentJson(c, r.base));
            o.addProperty("count", r.store.commentCount(v.id));
            return o;
        });
        route("LIKE_OR_UNLIKE", r -> {
            String actor = actor(r, "uid");
            ApiStore.Video v = video(r, "videoId");
            long type = r.num("type", 0);
            if (type != 1 && type != 2) throw refused("type 应为 1 (点赞) 或 2 (取消)");
            v.praises = Math.max(0, v.praises + toggle(r.store.praised, actor, v.id, type == 1));
            return ok(obj("videoId", v.id, "praise", type == 1, "giveThumbsNums", v.praises));
        });
        route("COLLECTION_OR_UNCONNECTION", r -> {
            String actor = actor(r, "uid");
            ApiStore.Video v = video(r, "videoId");
            if (r.num("opt", 1) == 2) { // "not interested": gone from this actor's recommendations
                toggle(r.store.disliked, actor, v.id, true);
                return ok(obj("videoId", v.id, "dislike", true));
            }
            long type = r.num("type", 0);
            if (type != 1 && type != 2) throw refused("type 应为 1 (收藏) 或 2 (取消收藏)");
            v.collects = Math.max(0, v.collects + toggle(r.store.collected, actor, v.id, type == 1));
            return ok(obj("videoId", v.id, "collect", type == 1, "hasBeenCollected", v.collects));
        });
        route("REPORT_VIDEO_URL", r -> {
            String actor = actor(r, "uid");
            ApiStore.Video v = video(r, "videoId");
            JsonArray names = new JsonArray(), ids = new JsonArray();
            for (String id : r.list("reportReasonIds")) {
                JsonObject reason = r.store.reasons.stream().filter(x -> x.get("id").getAsString().equals(id)).findFirst()
                        .orElseThrow(() -> refused("未知的投诉原因: " + id));
                ids.add(reason.get("id"));
                names.add(reason.get("reportName"));
            }
            if (ids.size() == 0) throw refused("请选择投诉原因");
            JsonObject rep = obj("id", r.store.reports.size() + 1, "actor", actor, "videoId", v.id,
                    "category", r.num("category", -1), "beUid", r.num("beUid", -2), "reasonIds", ids,
                    "reasons", names, "time", System.currentTimeMillis());
            r.store.reports.add(rep);
            return ok(obj("id", rep.get("id")));
        });
        route("UPDATE_VIDEO_SCORE", r -> {
            ApiStore.Video v = video(r, "videoId");
            v.score++;
            return ok(obj("videoId", v.id, "score", v.score));
        });
        route("ADD_PLAY_HISTORY", r -> {
            ApiStore.Video v = video(r, "sourceMediaId");
            String actor = actor(r, "userid");
            v.plays++;
            if (actor.startsWith("u:")) {
                Map<String, Long> h = r.store.history.computeIfAbsent(Long.parseLong(actor.substring(2)), k -> new LinkedHashMap<>());
                h.remove(v.id); // re-watching moves it to the front
                h.put(v.id, System.currentTimeMillis());
            }
            return ok(obj("videoId", v.id, "watchedTimes", v.plays));
        });

        // ---- ads, welfare, games ----
        route("GENERAL_START_AD", r -> ok(adSlot(r, "start:" + r.num("type", 1))));
        route("SMALL_VIDEO_AD_GEEK_BOTTOM", r -> ok(adSlot(r, "small_bottom")));
        route("GENERAL_RED_AD", r -> {
            JsonArray a = adSlot(r, "red:" + r.need("typeId"));
            return ok(a.size() == 0 ? null : a.get(0));
        });
        route("HOME_WELFARE_AD", r -> {
            boolean drawn = LocalDate.now(ApiStore.ZONE).toString().equals(r.store.welfareDraws.get(r.device()));
            return ok(obj("id", r.store.welfare.get("id"), "sacle", drawn ? 0 : r.store.welfare.get("sacle").getAsDouble()));
        });
        route("RED_CLICK_DRAW", r -> {
            if (r.num("advertisementConfigId", -1) != r.store.welfare.get("id").getAsLong()) throw refused("活动不存在");
            String today = LocalDate.now(ApiStore.ZONE).toString();
            if (today.equals(r.store.welfareDraws.get(r.device()))) throw refused("今天已经领取过了");
            r.store.welfareDraws.put(r.device(), today);
            return ok(obj("id", r.store.welfare.get("id"), "drawn", true));
        });
        route("GAME_TIME_UPLOAD", r -> {
            String game = r.need("gameId");
            long sec = r.num("duration", 0);
            if (sec < 0) throw refused("duration < 0");
            long total = r.store.gameSeconds.merge(r.device() + "|" + game, sec, Long::sum);
            return ok(obj("gameId", game, "totalDuration", total));
        });

        // ---- account ----
        route("GETSMSCODE", r -> {
            String phone = r.need("phoneNum");
            checkPhone(phone);
            int type = (int) r.num("type", 1);
            String code = r.store.issueSms(phone, type);
            if (log) System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
            return ok(obj("phoneNum", phone, "expireSeconds", 300));
        });
        route("LOGIN", r -> {
            String phone = r.need("phoneNum");
            checkPhone(phone);
            checkSms(r, phone, 1);
            ApiStore.User u = r.store.userByPhone(phone);
            if (u == null) u = r.store.createUser(phone);
            ApiStore.Session ses = r.store.openSession(u);
            JsonObject d = r.store.profileJson(u, r.base);
            d.addProperty("appId", ses.appId);
            d.addProperty("token", ses.token);
            d.addProperty("sign", ses.sign);
            return ok(d);
        });
        route("LOGINOUT", r -> {
            needUser(r, null);
            r.store.sessions.remove(r.header("token"));
            return ok(null);
        });
        route("MINE_CENTER", r -> ok(r.store.profileJson(needUser(r, "id"), r.base)));
        route("SETUPUSER", r -> {
            ApiStore.User u = needUser(r, "id");
            String type = r.need("updateType");
            if ("1".equals(type)) {
                String nick = r.need("nickname");
                if (nick.length() > 16) throw refused("昵称不能超过16个字");
                u.nickname = nick;
            } else if ("2".equals(type)) {
                String phone = r.need("phoneNum");
                checkPhone(phone);
                if (!r.need("oldPhoneNum").equals(u.phone)) throw refused("原手机号不正确");
                if (phone.equals(u.phone)) throw refused("请输入与原号码不同手机号");
                phoneFree(r, phone, u);
                checkSms(r, phone, 5);
                u.phone = phone;
            } else {
                throw refused("未知的 updateType: " + type);
            }
            return ok(r.store.profileJson(u, r.base));
        });
        route("WECHATBINGPHONE", r -> {
            ApiStore.User u = needUser(r, "userId");
            String phone = r.need("phoneNum");
            checkPhone(phone);
            phoneFree(r, phone, u);
            checkSms(r, phone, 4);
            u.phone = phone;
            return ok(r.store.profileJson(u, r.base));
        });
        route("DOFILE", r -> {
            ApiStore.User u = needUser(r, "id");
            Part f = r.file("file");
            if (f == null || f.data.length == 0) throw refused("请选择头像图片");
            if (f.data.length > (5 << 20)) throw refused("图片不能超过5M");
            u.avatar = r.store.saveUpload("avatar", "u" + u.id, f.fileName, f.data);
            return ok(new JsonPrimitive(r.base + u.avatar));
        });
        route("USERSUGGESTIONS", r -> {
            String actor = actor(r, "userId");
            String content = r.need("suggestContent");
            JsonArray saved = new JsonArray();
            int id = r.store.feedback.size() + 1;
            for (Part f : r.files) {
                if ("files".equals(f.name) && f.data.length > 0) {
                    saved.add(r.base + r.store.saveUpload("feedback", "f" + id, f.fileName, f.data));
                }
            }
            r.store.feedback.add(obj("id", id, "actor", actor, "content", content, "contact", r.str("contactMethod"),
                    "files", saved, "time", System.currentTimeMillis()));
            return ok(obj("id", id, "files", saved.size()));
        });

        // ---- the user's collections and history ----
        route("MINE_MYCOLLECTIONS", r -> {
            ApiStore.User u = needUser(r, "uid");
            List<ApiStore.Video> list = new ArrayList<>();
            for (String id : ApiStore.newestFirst(r.store.collected.get("u:" + u.id))) list.add(r.store.videos.get(id));
            return ok(videos(r, page(list, r.num("pageIndex", 0), r.num("pageCount", 10)), "u:" + u.id, null));
        });
        route("MINE_DELETE_MYCOLLECTIONS", r -> {
            ApiStore.User u = needUser(r, "uid");
            int n = 0;
            for (String id : r.list("videoList")) {
                ApiStore.Video v = r.store.videos.get(id);
                if (v != null && toggle(r.store.collected, "u:" + u.id, id, false) != 0) {
                    v.collects = Math.max(0, v.collects - 1);
                    n++;
                }
            }
            return ok(obj("deleted", n));
        });
        route("MINE_HISTORY", r -> {
            ApiStore.User u = needUser(r, "userId");
            List<String> ids = ApiStore.newestFirst(r.store.history.get(u.id));
            JsonArray a = new JsonArray();
            for (String id : page(ids, r.num("pageIndex", 0), 10)) {
                ApiStore.Video v = r.store.videos.get(id);
                JsonObject o = r.store.videoJson(v, r.base, "u:" + u.id);
                o.addProperty("mediaId", v.id);
                o.addProperty("watchTimes", v.plays);
                a.add(o);
            }
            return ok(a);
        });
        route("MINE_CLEAR_HISTORY_USER", r -> {
            ApiStore.User u = needUser(r, "userId");
            Map<String, Long> h = r.store.history.remove(u.id);
            return ok(obj("cleared", h == null ? 0 : h.size()));
        });
    }
}
