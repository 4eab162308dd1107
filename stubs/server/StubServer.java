// Stand-in for the app's server (the real backend cannot be had). It answers the legacy GETs
// whose URLs the native getConnectUrl builds and the /api/v1 POSTs that SessionClient sends, from
// its own data files (stubs/server/data) and state file. Sign-in is a plain stand-in with real
// stored accounts; every licence path refuses; the mod-build service is a plain stand-in that
// "builds" a free job a few seconds after it was created, as a zip of what was submitted; the
// "points" plan answers unpaid.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

public final class StubServer {
    public static final String URL_PROPERTY = "galvavel.server.url";
    public static final String DATA_PROPERTY = "galvavel.server.data";
    static final String KEY_REFUSED = "Key không hợp lệ hoặc đã hết hạn.";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File dataDir;
    private final StubStore store;
    private final JSONObject config;
    private final byte[] appKey;
    private final String url;
    /** challenge -> {device_id, expires_at}; one-time. */
    private final Map<String, JSONObject> challenges = new ConcurrentHashMap<>();
    /** nonce -> epoch second first seen. */
    private final Map<String, Long> nonces = new ConcurrentHashMap<>();

    private StubServer(int port, File dataDir, File stateFile, boolean fresh) throws Exception {
        this.dataDir = dataDir;
        this.config = new JSONObject(StubStore.read(new File(dataDir, "server.json")));
        this.appKey = StubCrypto.appKey(config.getString("app_secret"));
        this.store = new StubStore(dataDir, stateFile, fresh);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Free port, fresh state; sets System property galvavel.server.url. */
    public static StubServer start() throws Exception {
        return start(0);
    }

    public static StubServer start(int port) throws Exception {
        File state = File.createTempFile("stub-server-state", ".json");
        state.deleteOnExit();
        return start(port, findDataDir(), state, true);
    }

    public static StubServer start(int port, File dataDir, File stateFile, boolean fresh) throws Exception {
        StubServer s = new StubServer(port, dataDir, stateFile, fresh);
        System.setProperty(URL_PROPERTY, s.url);
        return s;
    }

    /** Stand-alone: port args[0] (default 8787), state kept in target/stub-server/state.json. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8787;
        StubServer s = start(port, findDataDir(), new File("target/stub-server/state.json"), false);
        System.out.println("Stand-in server at " + s.url() + " (data " + s.dataDir + ")");
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        if (url.equals(System.getProperty(URL_PROPERTY))) System.clearProperty(URL_PROPERTY);
    }

    public String url() {
        return url;
    }

    /** A copy of the stored state, for assertions. */
    public JSONObject state() {
        return store.snapshot();
    }

    static File findDataDir() {
        String prop = System.getProperty(DATA_PROPERTY);
        if (prop != null && !prop.isEmpty()) return new File(prop);
        File found = walkUp(new File(System.getProperty("user.dir")).getAbsoluteFile());
        if (found == null) {
            try {
                found = walkUp(new File(StubServer.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
            } catch (Exception ignored) {
            }
        }
        if (found == null) throw new IllegalStateException("stubs/server/data not found; set -D" + DATA_PROPERTY);
        return found;
    }

    private static File walkUp(File dir) {
        for (File d = dir; d != null; d = d.getParentFile()) {
            File f = new File(d, "stubs/server/data/server.json");
            if (f.isFile()) return f.getParentFile();
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // HTTP plumbing

    private static final class Reply {
        int code;
        String type;
        byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }

    private static Reply text(int code, String text) {
        return new Reply(code, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply html(int code, String title, String body) {
        String page = "<!DOCTYPE html><html lang=\"vi\"><head><meta charset=\"utf-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"><title>" + title + "</title></head><body><h1>" + title + "</h1>"
                + body + "</body></html>";
        return new Reply(code, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    private static Reply json(int code, JSONObject o) {
        return new Reply(code, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static JSONObject error(String code, String message) throws Exception {
        JSONObject o = new JSONObject().put("status", "error").put("code", code);
        if (message != null) o.put("message", message);
        return o;
    }

    private static JSONObject success(JSONObject data) throws Exception {
        JSONObject o = new JSONObject().put("status", "success");
        if (data != null) o.put("data", data);
        return o;
    }

    /** The app envelope that the native decryptAndParse opens. */
    private Reply envelope(JSONObject plain) {
        return text(200, StubCrypto.seal(appKey, plain.toString()));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply r;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            String path = ex.getRequestURI().getRawPath();
            r = "POST".equals(ex.getRequestMethod()) ? post(ex, path, body) : get(path, query(ex.getRequestURI().getRawQuery()));
        } catch (Exception e) {
            try {
                r = json(500, error("SERVER_ERROR", String.valueOf(e)));
            } catch (Exception impossible) {
                r = text(500, "error");
            }
        }
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length == 0 ? -1 : r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null || raw.isEmpty()) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            String k = eq < 0 ? part : part.substring(0, eq);
            String v = eq < 0 ? "" : part.substring(eq + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return q;
    }

    private JSONObject dataFile(String name) throws Exception {
        return new JSONObject(StubStore.read(new File(dataDir, name)).replace("{base}", url));
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    // ---------------------------------------------------------------------------------------
    // Legacy GETs

    private Reply get(String path, Map<String, String> q) throws Exception {
        switch (path) {
            case "/":
            case "/api/app/ping":
            case "/api/app/sync":
            case "/api/app/status":
                return text(200, "ok");
            case "/settings": {
                JSONObject all = dataFile("settings.json");
                JSONObject settings = all.getJSONObject("settings");
                JSONObject override = all.getJSONObject("overrides").optJSONObject(q.getOrDefault("config_slug", ""));
                if (override != null) {
                    for (Iterator<String> it = override.keys(); it.hasNext(); ) {
                        String k = it.next();
                        settings.put(k, override.get(k));
                    }
                }
                return envelope(settings);
            }
            case "/config_versions":
                return envelope(new JSONObject().put("versions", dataFile("config_versions.json").getJSONArray("versions")));
            case "/config":
            case "/verify_key":
                // Licence paths: every key is refused; no key is ever issued or stored.
                return envelope(error("KEY_INVALID", KEY_REFUSED));
            case "/getkey":
                return html(200, "Key",
                        "<p>Máy chủ thay thế này không cấp key. Không có key nào được bán hay phát hành tại đây.</p>");
            case "/notice":
                return html(200, "Thông báo",
                        "<p>Chào mừng bạn! Đây là trang thông báo của máy chủ thay thế.</p>");
            case "/checkin/consume": {
                JSONObject account = store.consumeTicket(q.getOrDefault("ticket", ""));
                if (account == null) return html(401, "Phiên đã hết hạn", "<p>session-expired</p>");
                String day = LocalDate.now(ZoneOffset.UTC).toString();
                int days = store.checkIn(account.getString("id"), day);
                return html(200, "Điểm danh", "<p>Đã điểm danh ngày " + day + " cho "
                        + account.optString("email") + ".</p><p>Tổng số ngày điểm danh: " + days + "</p>");
            }
            default:
                if (path.startsWith("/files/")) return file(path.substring(7));
                if (path.startsWith("/jobs/")) return jobFile(path.substring(6));
                return text(404, "Not found");
        }
    }

    private Reply file(String name) throws Exception {
        File f = new File(new File(dataDir, "files"), name);
        if (!name.matches("[A-Za-z0-9._-]+") || !f.isFile()) return text(404, "Not found");
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".zip") ? "application/zip" : "application/octet-stream";
        return new Reply(200, type, Files.readAllBytes(f.toPath()));
    }

    // ---------------------------------------------------------------------------------------
    // JSON API

    private Reply post(HttpExchange ex, String path, byte[] raw) throws Exception {
        String text = new String(raw, StandardCharsets.UTF_8);
        JSONObject body;
        try {
            body = text.isBlank() ? new JSONObject() : new JSONObject(text);
        } catch (Exception e) {
            return json(400, error("BAD_REQUEST", "Dữ liệu gửi lên không phải JSON."));
        }
        switch (path) {
            case "/api/v1/auth/challenge":
                return challenge(body);
            case "/api/v1/auth/guest":
                return guest(body);
            case "/api/v1/auth/register":
                return register(body);
            case "/api/v1/auth/login":
                return login(body);
            default:
                break;
        }
        if (!path.startsWith("/api/v1/")) return json(404, error("NOT_FOUND", "Không tìm thấy đường dẫn."));
        Object checked = verifySignature(ex, path, raw);
        if (checked instanceof Reply) return (Reply) checked;
        JSONObject session = (JSONObject) checked;
        JSONObject account = store.accountById(session.getString("account_id"));
        if (account == null) return json(401, error("SESSION_EXPIRED", "Session invalid or revoked"));
        switch (path) {
            case "/api/v1/auth/logout":
                store.revoke(session.getString("token"));
                return json(200, new JSONObject().put("status", "success").put("message", "Đã đăng xuất."));
            case "/api/v1/app/config-versions": {
                JSONObject reply = success(new JSONObject().put("versions", dataFile("config_versions.json").getJSONArray("versions")));
                return text(200, StubCrypto.SESSION_PREFIX
                        + StubCrypto.seal(StubCrypto.sessionKey(session.getString("dynamic_secret_key")), reply.toString()));
            }
            case "/api/v1/app/config":
            case "/api/v1/user/submit-key":
                // Licence paths: every key is refused (4xx, not 401, so the session stays).
                return json(403, error("KEY_INVALID", KEY_REFUSED));
            case "/api/v1/user/profile":
                return json(200, success(profile(account)));
            case "/api/v1/user/jobs/community":
                return json(200, success(new JSONObject().put("items", communityPage(body))));
            case "/api/v1/user/jobs/list": {
                JSONArray jobs = store.jobs(account.getString("id"), body.optString("mod_type"));
                JSONArray page = new JSONArray();
                int limit = Math.max(1, Math.min(50, body.optInt("limit", 20)));
                int start = (Math.max(1, body.optInt("page", 1)) - 1) * limit;
                for (int i = start; i < jobs.length() && i < start + limit; i++) page.put(jobView(jobs.getJSONObject(i)));
                return json(200, success(new JSONObject().put("jobs", page)));
            }
            case "/api/v1/user/jobs/status":
                return json(200, success(jobStatus(account, body.optString("mod_type"))));
            case "/api/v1/user/jobs/create": {
                if ("points".equals(body.optString("plan"))) {
                    return json(402, error("POINTS_UNPAID", "Gói điểm chưa được thanh toán. Vui lòng nạp điểm trước khi tạo mod."));
                }
                if (!jobStatus(account, body.optString("mod_type")).getBoolean("can_create")) {
                    return json(429, error("DAILY_LIMIT", dailyLimitReached()));
                }
                JSONObject config = body.optJSONObject("config");
                String code = ("bomkeo".equals(body.optString("mod_type")) ? "BK-" : "TP-") + StubCrypto.randomHex(4).toUpperCase();
                JSONObject job = new JSONObject()
                        .put("job_id", "j-" + StubCrypto.randomHex(6))
                        .put("request_code", code)
                        .put("account_id", account.getString("id"))
                        .put("mod_type", body.optString("mod_type"))
                        .put("plan", "free")
                        .put("day", LocalDate.now(ZoneOffset.UTC).toString())
                        .put("created_at", now())
                        .put("name", body.optString("name"))
                        .put("game", body.optString("game"))
                        .put("game_version", body.optString("game_version"))
                        .put("config", config == null ? "{}" : config.toString())
                        .put("image", body.optString("image"));
                store.addJob(job);
                // The codes at the top level, the account's status after the new job as data.
                return json(200, success(jobStatus(account, body.optString("mod_type"))).put("message", "Đã tạo job " + code + ".")
                        .put("request_code", code).put("job_id", job.getString("job_id")));
            }
            case "/api/v1/user/jobs/detail": {
                JSONObject job = store.job(body.optString("request_code"));
                if (job == null || !account.getString("id").equals(job.getString("account_id"))) {
                    return json(404, error("JOB_NOT_FOUND", "Không tìm thấy yêu cầu tạo mod."));
                }
                return json(200, success(jobView(job)));
            }
            case "/api/v1/user/jobs/install-result":
                store.record("reports", new JSONObject()
                        .put("account_id", account.getString("id"))
                        .put("mod_type", body.optString("mod_type"))
                        .put("mod_name", body.optString("mod_name"))
                        .put("success", body.optBoolean("success"))
                        .put("detail", body.optString("detail")));
                return json(200, new JSONObject().put("status", "success"));
            case "/api/v1/user/feedback": {
                String message = body.optString("message").trim();
                if (message.isEmpty()) return json(400, error("VALIDATION", "Vui lòng nhập nội dung góp ý."));
                JSONArray images = body.optJSONArray("images");
                store.record("feedback", new JSONObject()
                        .put("account_id", account.getString("id"))
                        .put("message", message)
                        .put("image_count", images == null ? 0 : images.length()));
                return json(200, new JSONObject().put("status", "success").put("message", "Đã gửi góp ý. Cảm ơn bạn!"));
            }
            case "/api/v1/webview/sso-ticket": {
                if (!"user".equals(account.optString("type"))) {
                    return json(403, error("USER_SESSION_REQUIRED", "Cần đăng nhập bằng tài khoản để điểm danh."));
                }
                String ticket = store.issueTicket(account.getString("id"), 120);
                return json(200, success(new JSONObject().put("consume_path", "/checkin/consume?ticket=" + ticket)));
            }
            default:
                return json(404, error("NOT_FOUND", "Không tìm thấy đường dẫn."));
        }
    }

    private Reply challenge(JSONObject body) throws Exception {
        String deviceId = body.optString("deviceId").trim();
        if (deviceId.isEmpty()) return json(400, error("VALIDATION", "Thiếu mã thiết bị."));
        String c = StubCrypto.randomHex(24);
        challenges.put(c, new JSONObject().put("device_id", deviceId)
                .put("expires_at", now() + config.optLong("challenge_ttl_seconds", 300)));
        return json(200, success(new JSONObject().put("challenge", c)));
    }

    private Reply guest(JSONObject body) throws Exception {
        String deviceId = body.optString("deviceId").trim();
        if (deviceId.isEmpty()) return json(400, error("VALIDATION", "Thiếu mã thiết bị."));
        Reply refused = checkChallenge(body, deviceId);
        if (refused != null) return refused;
        JSONObject account = store.guestForDevice(deviceId);
        if (account == null) {
            if (store.accountsOnDevice(deviceId) >= config.optInt("accounts_per_device", 3)) return tooMany();
            account = store.addAccount("guest", "", null, "", deviceId);
        }
        return sessionReply(account);
    }

    /** A challenge, when sent, must be one issued to this device, unused and unexpired. */
    private Reply checkChallenge(JSONObject body, String deviceId) throws Exception {
        String c = body.optString("challenge");
        if (c.isEmpty()) return null;
        JSONObject issued = challenges.remove(c);
        if (issued == null || !deviceId.equals(issued.optString("device_id")) || issued.optLong("expires_at") < now()) {
            return json(400, error("INVALID_CHALLENGE", "Challenge không hợp lệ hoặc đã hết hạn."));
        }
        return null;
    }

    private Reply tooMany() throws Exception {
        return json(429, error("TOO_MANY_ACCOUNTS", "Thiết bị này đã đạt giới hạn số tài khoản."));
    }

    private Reply sessionReply(JSONObject account) throws Exception {
        JSONObject s = store.openSession(account, config.optLong("session_ttl_seconds", 604800));
        return json(200, new JSONObject().put("status", "success").put("message", "OK").put("data", new JSONObject()
                .put("token", s.getString("token"))
                .put("dynamic_secret_key", s.getString("dynamic_secret_key"))
                .put("account_type", account.getString("type"))
                .put("expires_at", s.getLong("expires_at"))));
    }

    private Reply register(JSONObject body) throws Exception {
        String email = body.optString("email").trim().toLowerCase();
        String password = body.optString("password");
        String phone = body.optString("phone").trim();
        String deviceId = body.optString("deviceId").trim();
        JSONObject errors = new JSONObject();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) errors.put("email", new JSONArray().put("Email không hợp lệ."));
        if (password.length() < 18) errors.put("password", new JSONArray().put("Mật khẩu phải có ít nhất 18 ký tự."));
        if (!phone.matches("0\\d{9,10}")) errors.put("phone", new JSONArray().put("Số điện thoại không hợp lệ."));
        if (errors.length() == 0 && store.accountByEmail(email) != null) {
            errors.put("email", new JSONArray().put("Email này đã được đăng ký."));
        }
        if (errors.length() > 0) {
            String first = errors.getJSONArray(errors.keys().next()).getString(0);
            return json(400, new JSONObject().put("status", "error").put("message", first).put("errors", errors));
        }
        Reply refused = checkChallenge(body, deviceId);
        if (refused != null) return refused;
        if (!deviceId.isEmpty() && store.accountsOnDevice(deviceId) >= config.optInt("accounts_per_device", 3)) return tooMany();
        return sessionReply(store.addAccount("user", email, password, phone, deviceId));
    }

    /** E-mail login asks for a sign key by mail: a plain stand-in, no mail is sent. */
    private Reply login(JSONObject body) throws Exception {
        JSONObject account = store.accountByEmail(body.optString("email"));
        if (account == null || !StubStore.passwordMatches(account, body.optString("password"))) {
            return text(401, "Email hoặc mật khẩu không đúng.");
        }
        return text(200, "sent");
    }

    private JSONObject profile(JSONObject account) throws Exception {
        String device = account.optString("device_id");
        return new JSONObject()
                .put("display_name", "user".equals(account.optString("type")) ? account.optString("email") : "Khách")
                .put("email", account.optString("email"))
                .put("account_type", account.optString("type"))
                .put("device_id", device)
                .put("created_at", account.optLong("created_at"))
                .put("license_status", "inactive")
                .put("level", account.optInt("level"))
                .put("favorite_count", 0)
                .put("notes", "")
                .put("download_token", account.optInt("download_token"))
                .put("device_code", device.length() >= 8 ? device.substring(0, 8).toUpperCase() : device.toUpperCase())
                .put("ignore_limit", false);
    }

    // ---------------------------------------------------------------------------------------
    // Mod jobs: a plain stand-in for the build service. A job is done job_build_seconds after it
    // was created; its mod file is a zip of the submitted config (and picture) under the game
    // folder that the mod type installs into.

    private boolean done(JSONObject job) {
        return now() >= job.optLong("created_at") + config.optLong("job_build_seconds", 3);
    }

    private String dailyLimitReached() {
        return "Bạn đã dùng hết " + config.optInt("free_jobs_per_day", 3) + " lượt tạo mod miễn phí hôm nay.";
    }

    /** The creator's status for one mod type: the running job as the lock, the day's free jobs. */
    private JSONObject jobStatus(JSONObject account, String modType) throws Exception {
        JSONArray jobs = store.jobs(account.getString("id"), modType);
        String today = LocalDate.now(ZoneOffset.UTC).toString();
        JSONObject running = null;
        int usedToday = 0;
        for (int i = 0; i < jobs.length(); i++) {
            JSONObject job = jobs.getJSONObject(i);
            if (running == null && !done(job)) running = job;
            if (today.equals(job.getString("day"))) usedToday++;
        }
        int perDay = config.optInt("free_jobs_per_day", 3);
        boolean used = usedToday >= perDay;
        long dayEnd = LocalDate.now(ZoneOffset.UTC).plusDays(1).atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        return new JSONObject()
                .put("mod_type", modType)
                .put("can_create", !used)
                .put("cooldown_seconds", used ? dayEnd - now() : 0)
                .put("job_lock_seconds", running == null ? 0
                        : running.getLong("created_at") + config.optLong("job_build_seconds", 3) - now())
                .put("active_request_code", running == null ? "" : running.getString("request_code"))
                .put("limit_text", "Mỗi ngày được tạo " + perDay + " mod miễn phí.")
                .put("message", used ? dailyLimitReached() : "");
    }

    /** A job as the app reads it; a done job links its mod file and that file's SHA-256. */
    private JSONObject jobView(JSONObject job) throws Exception {
        String code = job.getString("request_code");
        JSONObject config = new JSONObject(job.getString("config"));
        JSONObject view = new JSONObject()
                .put("job_id", job.getString("job_id"))
                .put("request_code", code)
                .put("mod_name", job.getString("name"))
                .put("mod_type", config.optString("modType", config.optString("mod_type")))
                .put("game_version", job.getString("game_version"))
                .put("package_name", gamePackage(job))
                .put("created_at", job.getLong("created_at"));
        if (!job.getString("image").isEmpty()) view.put("image_url", url + "/jobs/" + code + ".png");
        if (!done(job)) return view.put("status", "running").put("message", "VPS đang xử lý...");
        return view.put("status", "done").put("message", "")
                .put("artifact_url", url + "/jobs/" + code + ".zip")
                .put("sha256", StubCrypto.hex(StubCrypto.sha256(modFile(job))));
    }

    private static String gamePackage(JSONObject job) {
        return "FFMAX".equalsIgnoreCase(job.optString("game")) ? "com.dts.freefiremax" : "com.dts.freefireth";
    }

    private static byte[] modFile(JSONObject job) throws Exception {
        JSONObject config = new JSONObject(job.getString("config"));
        String name = config.optString("modType", config.optString("mod_type", "mod")).replaceAll("[^A-Za-z0-9_-]", "_");
        String dir = gamePackage(job) + "/files/contentcache/Optional/android/gameassetbundles/"
                + ("bomkeo".equals(job.getString("mod_type")) ? "effects/" : "avatar/");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zipEntry(zip, dir + name + ".json", job.getString("config").getBytes(StandardCharsets.UTF_8), job);
            if (!job.getString("image").isEmpty()) zipEntry(zip, dir + name + ".png", Base64.getDecoder().decode(job.getString("image")), job);
        }
        return bytes.toByteArray();
    }

    /** Entries carry the job's time, so a job's zip and its SHA-256 are the same on every request. */
    private static void zipEntry(ZipOutputStream zip, String path, byte[] data, JSONObject job) throws IOException {
        ZipEntry entry = new ZipEntry(path);
        entry.setTime(job.optLong("created_at") * 1000);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }

    /** GET /jobs/<code>.zip (a done job's mod file) and /jobs/<code>.png (its submitted picture). */
    private Reply jobFile(String name) throws Exception {
        int dot = name.lastIndexOf('.');
        JSONObject job = dot < 0 ? null : store.job(name.substring(0, dot));
        if (job != null && name.endsWith(".zip") && done(job)) return new Reply(200, "application/zip", modFile(job));
        if (job != null && name.endsWith(".png") && !job.getString("image").isEmpty()) {
            return new Reply(200, "image/png", Base64.getDecoder().decode(job.getString("image")));
        }
        return text(404, "Not found");
    }

    private JSONArray communityPage(JSONObject body) throws Exception {
        JSONArray all = dataFile("community_jobs.json").optJSONArray(body.optString("mod_type"));
        JSONArray page = new JSONArray();
        if (all == null) return page;
        int limit = Math.max(1, Math.min(50, body.optInt("limit", 20)));
        int start = (Math.max(1, body.optInt("page", 1)) - 1) * limit;
        for (int i = start; i < all.length() && i < start + limit; i++) {
            JSONObject item = all.getJSONObject(i);
            String artifact = item.optString("artifact_url");
            String prefix = url + "/files/";
            if (artifact.startsWith(prefix)) {
                File f = new File(new File(dataDir, "files"), artifact.substring(prefix.length()));
                if (f.isFile()) item.put("sha256", StubCrypto.hex(StubCrypto.sha256(Files.readAllBytes(f.toPath()))));
            }
            page.put(item);
        }
        return page;
    }

    /** Checks a signed request exactly as SessionClient signs it; returns the session or a 401 reply. */
    private Object verifySignature(HttpExchange ex, String path, byte[] raw) throws Exception {
        String auth = header(ex, "Authorization");
        if (!auth.startsWith("Bearer ") || auth.substring(7).trim().isEmpty()) {
            return json(401, error("AUTH_HEADERS_MISSING", "Thiếu thông tin xác thực."));
        }
        JSONObject session = store.session(auth.substring(7).trim());
        if (session == null || session.optBoolean("revoked") || session.optLong("expires_at") < now()) {
            return json(401, error("SESSION_EXPIRED", "Session invalid or revoked"));
        }
        String sig = header(ex, "X-Signature");
        String ts = header(ex, "X-Timestamp");
        String nonce = header(ex, "X-Nonce");
        String drift = header(ex, "X-Client-Clock-Drift");
        String bodyHash = header(ex, "X-Body-SHA256");
        if (sig.isEmpty() || ts.isEmpty() || nonce.isEmpty() || drift.isEmpty() || bodyHash.isEmpty()
                || !"2".equals(header(ex, "X-Signature-Version"))) {
            return json(401, error("AUTH_HEADERS_MISSING", "Thiếu chữ ký yêu cầu."));
        }
        if (!StubCrypto.sameHex(bodyHash, StubCrypto.hex(StubCrypto.sha256(raw)))) {
            return json(401, error("INVALID_SIGNATURE", "Chữ ký không hợp lệ."));
        }
        String canonical = "POST\n" + path + "\n" + ts + "\n" + nonce + "\n" + drift + "\n" + bodyHash;
        String expected = StubCrypto.hex(StubCrypto.hmac(StubCrypto.utf8(session.getString("dynamic_secret_key")), StubCrypto.utf8(canonical)));
        if (!StubCrypto.sameHex(sig, expected)) return json(401, error("INVALID_SIGNATURE", "Chữ ký không hợp lệ."));
        long skew = config.optLong("clock_skew_seconds", 300);
        long t;
        try {
            t = Long.parseLong(ts);
        } catch (NumberFormatException e) {
            return json(401, error("INVALID_SIGNATURE", "Chữ ký không hợp lệ."));
        }
        long n = now();
        if (Math.abs(n - t) > skew) return json(401, error("CLOCK_SKEW", "Đồng hồ thiết bị lệch so với máy chủ."));
        nonces.values().removeIf(seen -> n - seen > skew);
        if (nonces.putIfAbsent(nonce, n) != null) return json(401, error("INVALID_SIGNATURE", "Nonce đã được dùng."));
        return session;
    }

    private static String header(HttpExchange ex, String name) {
        String v = ex.getRequestHeaders().getFirst(name);
        return v == null ? "" : v.trim();
    }
}
