// Stand-in for the app's API server (see ApiServer): its content and in-memory state.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Content and state of the stand-in API server: the content comes from data.json (beside this file,
 * or the directory named by the system property "lw.api.data"), the state (users, sessions, SMS
 * codes, comments, praise, collections, history, reports, feedback) lives in memory for as long as
 * the server runs, uploaded files in a temp folder. Callers synchronize on the store; it is not
 * thread-safe by itself.
 */
public final class ApiStore {

    static final ZoneId ZONE = ZoneId.of("Asia/Shanghai");
    private static final long SMS_TTL_MS = 5 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    /** One video of the data file, with the counters the app changes. */
    static final class Video {
        String id, title, cover, file, author, avatar, published;
        int watchMode, category, duration;
        long plays, praises, collects, score;
    }

    static final class User {
        long id;
        String phone, nickname, avatar, inviter;
    }

    static final class Session {
        String token, appId, sign;
        long userId;
    }

    static final class Comment {
        long ctime;
        String videoId, nickname, avatar, text;
    }

    // ---- content ----
    final Path dataDir;
    final JsonObject appVersion, appConfig, gameConfig, welfare;
    final List<JsonObject> categories, notices, reasons, ads;
    final Map<String, Video> videos = new LinkedHashMap<>();

    // ---- state ----
    final Path uploads;
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String[]> smsCodes = new HashMap<>(); // phone -> {code, type, expiresMs}
    final Map<String, List<Comment>> comments = new HashMap<>(); // newest first
    final Map<String, Map<String, Long>> praised = new HashMap<>(), collected = new HashMap<>(),
            disliked = new HashMap<>(); // actor -> videoId -> time
    final Map<Long, Map<String, Long>> history = new HashMap<>(); // userId -> videoId -> time
    final Map<String, String> welfareDraws = new HashMap<>(); // device -> date of the last draw
    final Map<String, Long> gameSeconds = new HashMap<>(); // device|gameId -> seconds
    final Map<String, Integer> relatedCalls = new HashMap<>(); // videoId -> video info answers given
    public final List<JsonObject> reports = new ArrayList<>(), feedback = new ArrayList<>();
    private long nextUserId = 10001, nextRecId = 1, nextFile = 1;

    ApiStore() throws IOException {
        dataDir = findDataDir();
        byte[] raw = dataDir == null ? null : read("data.json");
        if (raw == null) throw new IOException("stubs/apiserver/data.json not found (set -Dlw.api.data=DIR)");
        JsonObject d = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)).getAsJsonObject();
        appVersion = d.getAsJsonObject("appVersion");
        appConfig = d.getAsJsonObject("appConfig");
        gameConfig = d.getAsJsonObject("gameConfig");
        welfare = d.getAsJsonObject("welfare");
        categories = objects(d, "categories");
        notices = objects(d, "notices");
        reasons = objects(d, "complaintReasons");
        ads = objects(d, "ads");
        for (JsonObject o : objects(d, "videos")) {
            Video v = new Video();
            v.id = o.get("id").getAsString();
            v.watchMode = o.get("watchMode").getAsInt();
            v.category = o.get("category").getAsInt();
            v.title = o.get("title").getAsString();
            v.cover = o.get("cover").getAsString();
            v.file = o.get("file").getAsString();
            v.duration = o.get("duration").getAsInt();
            v.plays = o.get("plays").getAsLong();
            v.praises = o.get("praises").getAsLong();
            v.collects = o.get("collects").getAsLong();
            v.score = o.get("score").getAsLong();
            v.author = o.get("author").getAsString();
            v.avatar = o.get("avatar").getAsString();
            v.published = o.get("published").getAsString();
            videos.put(v.id, v);
        }
        for (JsonObject o : objects(d, "comments")) {
            Comment c = new Comment();
            c.videoId = o.get("videoId").getAsString();
            c.nickname = o.get("nickname").getAsString();
            c.avatar = "/media/" + o.get("avatar").getAsString();
            c.text = o.get("text").getAsString();
            c.ctime = LocalDateTime.parse(o.get("ctime").getAsString(),
                    DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")).atZone(ZONE).toInstant().toEpochMilli();
            addComment(c);
        }
        for (List<Comment> l : comments.values()) l.sort((a, b) -> Long.compare(b.ctime, a.ctime));
        uploads = Files.createTempDirectory("lw-api-uploads");
    }

    private static List<JsonObject> objects(JsonObject d, String key) {
        List<JsonObject> out = new ArrayList<>();
        if (d.has(key)) for (JsonElement e : d.getAsJsonArray(key)) out.add(e.getAsJsonObject());
        return out;
    }

    // ---- data and media files ----

    private static Path findDataDir() {
        String p = System.getProperty("lw.api.data");
        if (p != null) return Paths.get(p);
        List<Path> starts = new ArrayList<>();
        starts.add(Paths.get("").toAbsolutePath());
        try {
            starts.add(Paths.get(ApiStore.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        } catch (Exception | Error ignored) {
            // no code source (e.g. an instrumenting class loader): the other places remain
        }
        for (Path start : starts) {
            for (Path dir = start; dir != null; dir = dir.getParent()) {
                Path c = dir.resolve("stubs").resolve("apiserver");
                if (Files.isRegularFile(c.resolve("data.json"))) return c;
            }
        }
        return null;
    }

    /** A file of the data directory ("data.json", "media/x.png"), or null. */
    byte[] read(String rel) throws IOException {
        Path f = dataDir.resolve(rel);
        return Files.isRegularFile(f) ? Files.readAllBytes(f) : null;
    }

    /** Saves an upload under uploads/kind/ and returns its served path ("/files/kind/name"). */
    String saveUpload(String kind, String prefix, String fileName, byte[] data) throws IOException {
        String ext = "bin";
        int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (dot >= 0 && fileName.substring(dot + 1).matches("[A-Za-z0-9]{1,5}")) {
            ext = fileName.substring(dot + 1).toLowerCase();
        }
        String name = prefix + "-" + (nextFile++) + "." + ext;
        Path dir = Files.createDirectories(uploads.resolve(kind));
        Files.write(dir.resolve(name), data);
        return "/files/" + kind + "/" + name;
    }

    // ---- users, sessions, SMS codes ----

    String issueSms(String phone, int type) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        smsCodes.put(phone, new String[]{code, String.valueOf(type),
                String.valueOf(System.currentTimeMillis() + SMS_TTL_MS)});
        return code;
    }

    /** Last code issued to phone and not yet used, or null (for tests and the console). */
    public String smsCode(String phone) {
        String[] s = smsCodes.get(phone);
        return s == null ? null : s[0];
    }

    /** True if code is the live code issued to phone for this purpose; a match uses it up. */
    boolean useSms(String phone, int type, String code) {
        String[] s = smsCodes.get(phone);
        if (s == null || code == null || Long.parseLong(s[2]) < System.currentTimeMillis()
                || Integer.parseInt(s[1]) != type || !s[0].equals(code.trim())) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User createUser(String phone) {
        User u = new User();
        u.id = nextUserId++;
        u.phone = phone;
        u.nickname = "用户" + phone.substring(phone.length() - 4);
        u.inviter = Long.toString(u.id * 7919 + 104729, 36).toUpperCase();
        users.put(u.id, u);
        return u;
    }

    Session openSession(User u) {
        sessions.values().removeIf(s -> s.userId == u.id); // one live session per user
        Session s = new Session();
        s.userId = u.id;
        s.token = hex(16);
        s.appId = "lw" + hex(8);
        s.sign = sha256(u.id + ":" + s.appId + ":" + s.token).substring(0, 32);
        sessions.put(s.token, s);
        return s;
    }

    /** The live session of token whose app id and sign (when sent) match. */
    Session session(String token, String appId, String sign) {
        if (token == null || token.isEmpty()) return null;
        Session s = sessions.get(token);
        if (s == null) return null;
        if (!appId.isEmpty() && !appId.equals(s.appId)) return null;
        if (!sign.isEmpty() && !sign.equals(s.sign)) return null;
        return s;
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String sha256(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- videos ----

    void addComment(Comment c) {
        comments.computeIfAbsent(c.videoId, k -> new ArrayList<>()).add(0, c);
    }

    int commentCount(String videoId) {
        List<Comment> l = comments.get(videoId);
        return l == null ? 0 : l.size();
    }

    String newRecRequestId() {
        return "rec" + System.currentTimeMillis() + "-" + (nextRecId++);
    }

    /**
     * Videos of a watch mode ranked by score, then plays; category -1 or 0 (none chosen: the
     * lock-screen feed) = all.
     */
    List<Video> ranked(int watchMode, long category) {
        boolean all = category <= 0;
        List<Video> out = new ArrayList<>();
        for (Video v : videos.values()) {
            if (v.watchMode == watchMode && (all || v.category == category)) out.add(v);
        }
        out.sort(Comparator.comparingLong((Video v) -> -v.score).thenComparingLong(v -> -v.plays)
                .thenComparing(v -> v.id));
        return out;
    }

    /**
     * One page of a recommendation feed. The app asks for random pages (0..999) of an endless feed,
     * so the page wraps around the ranked pool; videos the actor marked "not interested" are left out.
     */
    List<Video> recommend(int watchMode, long category, long page, int size, String actor) {
        List<Video> pool = ranked(watchMode, category);
        Map<String, Long> dislikedIds = disliked.get(actor);
        if (dislikedIds != null) pool.removeIf(v -> dislikedIds.containsKey(v.id));
        List<Video> out = new ArrayList<>();
        int n = pool.size();
        if (n == 0) return out;
        int start = (int) Math.floorMod(Math.max(page, 0) * (long) size, (long) n);
        for (int i = 0; i < Math.min(size, n); i++) out.add(pool.get((start + i) % n));
        return out;
    }

    /**
     * Up to 8 others of the same watch mode, the same category first. Each further call for a video
     * gives the next 8 of that ranked list, going round to its start, as a recommender would.
     */
    List<Video> related(Video v) {
        List<Video> pool = new ArrayList<>();
        for (Video o : ranked(v.watchMode, v.category)) if (o != v) pool.add(o);
        for (Video o : ranked(v.watchMode, -1)) if (o != v && !pool.contains(o)) pool.add(o);
        long start = 8L * (relatedCalls.merge(v.id, 1, Integer::sum) - 1);
        List<Video> out = new ArrayList<>();
        for (int i = 0; i < Math.min(8, pool.size()); i++) out.add(pool.get((int) ((start + i) % pool.size())));
        return out;
    }

    /** The actor's entries of a per-actor map, newest first. */
    static List<String> newestFirst(Map<String, Long> m) {
        List<String> ids = new ArrayList<>(m == null ? Collections.<String>emptySet() : m.keySet());
        Collections.reverse(ids); // insertion order = time order, as entries are removed and re-added
        return ids;
    }

    // ---- JSON forms ----

    /**
     * The one form of a video every list and detail uses: counters are plain numbers, which Gson
     * reads into the app's int and String fields alike.
     */
    JsonObject videoJson(Video v, String base, String actor) {
        JsonObject o = new JsonObject();
        o.addProperty("id", v.id);
        o.addProperty("title", v.title);
        o.addProperty("coverImage", base + "/media/" + v.cover);
        o.addProperty("url", base + "/media/" + v.file);
        o.addProperty("duration", clock(v.duration));
        o.addProperty("watchedTimes", v.plays);
        o.addProperty("showWatchedTimes", countText(v.plays));
        o.addProperty("giveThumbsNums", v.praises);
        o.addProperty("hasBeenCollected", v.collects);
        o.addProperty("commentNums", commentCount(v.id));
        o.addProperty("watchMode", v.watchMode);
        o.addProperty("score", v.score);
        o.addProperty("nickname", v.author);
        o.addProperty("avatar", base + "/media/" + v.avatar);
        o.addProperty("synchronizedTime", v.published);
        if (actor != null) {
            o.addProperty("praise", has(praised, actor, v.id));
            o.addProperty("collect", has(collected, actor, v.id));
        }
        return o;
    }

    JsonObject commentJson(Comment c, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("cmtUserNkName", c.nickname);
        o.add("param1", url(base, c.avatar));
        o.addProperty("ctxt", c.text);
        o.addProperty("ctime", c.ctime);
        return o;
    }

    JsonObject profileJson(User u, String base) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", u.id);
        o.addProperty("nickname", u.nickname);
        o.addProperty("phoneNum", u.phone);
        o.add("userAvatar", url(base, u.avatar));
        o.addProperty("inviter", u.inviter);
        return o;
    }

    /** A copy of an ad of the data file, its material made a served URL when it names a file. */
    JsonObject adJson(JsonObject ad, String base) {
        JsonObject o = ad.deepCopy();
        o.remove("slot");
        String m = o.has("materialUrl") ? o.get("materialUrl").getAsString() : "";
        if (!m.isEmpty() && !m.contains("://")) o.addProperty("materialUrl", base + "/media/" + m);
        return o;
    }

    static JsonElement url(String base, String path) {
        return path == null ? JsonNull.INSTANCE
                : new com.google.gson.JsonPrimitive(path.contains("://") ? path : base + path);
    }

    static boolean has(Map<String, Map<String, Long>> m, String actor, String id) {
        Map<String, Long> s = m.get(actor);
        return s != null && s.containsKey(id);
    }

    static String clock(int seconds) {
        int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
        return h > 0 ? String.format("%d:%02d:%02d", h, m, s) : String.format("%02d:%02d", m, s);
    }

    /** 345 -> "345", 15342 -> "1.5万", 230000000 -> "2.3亿". */
    static String countText(long n) {
        if (n < 10000) return String.valueOf(n);
        if (n < 100000000L) return trim(n / 10000.0) + "万";
        return trim(n / 100000000.0) + "亿";
    }

    private static String trim(double d) {
        String s = String.format("%.1f", Math.floor(d * 10) / 10);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    /** Compares dotted versions ("v1.2.0" and "1.3"); non-digits are separators. */
    static int compareVersions(String a, String b) {
        String[] x = a.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        String[] y = b.replaceAll("^[^0-9]+", "").split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }
}
