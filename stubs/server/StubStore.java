// Stand-in for the app's server (the real backend cannot be had): its stored state — accounts,
// sessions, SSO tickets, check-ins, mod jobs, install reports and feedback — kept in one JSON file.
package server;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.json.JSONArray;
import org.json.JSONObject;

/** All reads and writes go through this object's lock; every change is written to the file. */
final class StubStore {
    private final File stateFile;
    private final JSONObject state;

    StubStore(File dataDir, File stateFile, boolean fresh) throws Exception {
        this.stateFile = stateFile;
        if (!fresh && stateFile.isFile()) {
            state = new JSONObject(read(stateFile));
        } else {
            state = new JSONObject();
            state.put("accounts", new JSONObject(read(new File(dataDir, "accounts.json"))).getJSONArray("accounts"));
        }
        for (String k : new String[] {"accounts", "sessions", "tickets", "checkins", "jobs", "reports", "feedback"}) {
            if (state.optJSONArray(k) == null) state.put(k, new JSONArray());
        }
        save();
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    private void save() {
        try {
            File parent = stateFile.getAbsoluteFile().getParentFile();
            if (parent != null) parent.mkdirs();
            Files.write(stateFile.toPath(), state.toString(2).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IllegalStateException("cannot write server state", e);
        }
    }

    private JSONArray list(String name) {
        return state.optJSONArray(name);
    }

    private JSONObject find(String listName, String field, String value) {
        JSONArray a = list(listName);
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if (o != null && value.equals(o.optString(field))) return o;
        }
        return null;
    }

    synchronized JSONObject snapshot() {
        try {
            return new JSONObject(state.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    synchronized JSONObject accountById(String id) {
        return find("accounts", "id", id);
    }

    synchronized JSONObject accountByEmail(String email) {
        return find("accounts", "email", email.trim().toLowerCase());
    }

    synchronized JSONObject guestForDevice(String deviceId) {
        JSONArray a = list("accounts");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.optJSONObject(i);
            if ("guest".equals(o.optString("type")) && deviceId.equals(o.optString("device_id"))) return o;
        }
        return null;
    }

    synchronized int accountsOnDevice(String deviceId) {
        int n = 0;
        JSONArray a = list("accounts");
        for (int i = 0; i < a.length(); i++) {
            if (deviceId.equals(a.optJSONObject(i).optString("device_id"))) n++;
        }
        return n;
    }

    synchronized JSONObject addAccount(String type, String email, String password, String phone, String deviceId) throws Exception {
        JSONObject acc = new JSONObject();
        acc.put("id", ("user".equals(type) ? "u-" : "g-") + StubCrypto.randomHex(6));
        acc.put("email", email.trim().toLowerCase());
        acc.put("phone", phone);
        acc.put("type", type);
        acc.put("device_id", deviceId);
        if (password != null) {
            String salt = StubCrypto.randomHex(16);
            acc.put("salt", salt);
            acc.put("password_hash", StubCrypto.passwordHash(password, salt));
        }
        acc.put("created_at", System.currentTimeMillis() / 1000);
        acc.put("level", 1);
        acc.put("download_token", 10);
        list("accounts").put(acc);
        save();
        return acc;
    }

    static boolean passwordMatches(JSONObject account, String password) {
        String salt = account.optString("salt");
        if (salt.isEmpty()) return false;
        return StubCrypto.sameHex(StubCrypto.passwordHash(password, salt), account.optString("password_hash"));
    }

    synchronized JSONObject openSession(JSONObject account, long ttlSeconds) throws Exception {
        JSONObject s = new JSONObject();
        s.put("token", StubCrypto.randomHex(32));
        s.put("dynamic_secret_key", StubCrypto.randomHex(32));
        s.put("account_id", account.getString("id"));
        s.put("expires_at", System.currentTimeMillis() / 1000 + ttlSeconds);
        s.put("revoked", false);
        list("sessions").put(s);
        save();
        return s;
    }

    synchronized JSONObject session(String token) {
        return token.isEmpty() ? null : find("sessions", "token", token);
    }

    synchronized void revoke(String token) throws Exception {
        JSONObject s = session(token);
        if (s != null) {
            s.put("revoked", true);
            save();
        }
    }

    synchronized String issueTicket(String accountId, long ttlSeconds) throws Exception {
        JSONObject t = new JSONObject();
        t.put("ticket", StubCrypto.randomHex(24));
        t.put("account_id", accountId);
        t.put("expires_at", System.currentTimeMillis() / 1000 + ttlSeconds);
        t.put("used", false);
        list("tickets").put(t);
        save();
        return t.getString("ticket");
    }

    /** One-time: returns the ticket's account, or null for an unknown, used or expired ticket. */
    synchronized JSONObject consumeTicket(String ticket) throws Exception {
        JSONObject t = ticket.isEmpty() ? null : find("tickets", "ticket", ticket);
        if (t == null || t.optBoolean("used") || t.optLong("expires_at") < System.currentTimeMillis() / 1000) return null;
        t.put("used", true);
        save();
        return accountById(t.optString("account_id"));
    }

    /** Records today's check-in (once a day) and returns the account's number of check-in days. */
    synchronized int checkIn(String accountId, String day) throws Exception {
        JSONArray a = list("checkins");
        int days = 0;
        boolean today = false;
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.optJSONObject(i);
            if (accountId.equals(c.optString("account_id"))) {
                days++;
                if (day.equals(c.optString("day"))) today = true;
            }
        }
        if (!today) {
            a.put(new JSONObject().put("account_id", accountId).put("day", day));
            days++;
            save();
        }
        return days;
    }

    synchronized void addJob(JSONObject job) {
        list("jobs").put(job);
        save();
    }

    synchronized JSONObject job(String requestCode) {
        return requestCode.isEmpty() ? null : find("jobs", "request_code", requestCode);
    }

    /** The account's jobs of one mod type, newest first. */
    synchronized JSONArray jobs(String accountId, String modType) {
        JSONArray all = list("jobs");
        JSONArray mine = new JSONArray();
        for (int i = all.length() - 1; i >= 0; i--) {
            JSONObject job = all.optJSONObject(i);
            if (accountId.equals(job.optString("account_id")) && modType.equals(job.optString("mod_type"))) mine.put(job);
        }
        return mine;
    }

    synchronized void record(String listName, JSONObject entry) throws Exception {
        entry.put("at", System.currentTimeMillis() / 1000);
        list(listName).put(entry);
        save();
    }
}
