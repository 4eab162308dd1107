/*
 * Keeps session credentials and a short list of saved accounts in encrypted preferences. The
 * Context constructor opens the session store and, once, copies session keys from two older plain
 * preference files, deleting them there after a successful commit. The AuthActivity constructor
 * opens a separate account store and skips the copying. Getters turn absent strings into "".
 * Accounts are stored as a JSON array of at most two entries, newest first, with emails trimmed
 * and lower-cased.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvavel.android.AuthActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

public final class SessionStore {
    /**
     * Static, so the one-time copy is serialised across every instance in the process.
     */
    public static final Object LOCK = new Object();
    public final EncryptedPrefs prefs;

    public SessionStore(Context context) {
        context.getClass();
        Context applicationContext = context.getApplicationContext();
        MasterKeyBuilder keyBuilder = new MasterKeyBuilder(applicationContext);
        keyBuilder.prepare();
        this.prefs = EncryptedPrefs.create(applicationContext, "secure_session_license", keyBuilder.build());
        synchronized (LOCK) {
            // Once this marker is stored, later constructions skip the whole copy block.
            if (!this.prefs.getBoolean("legacy_migration_complete_v13", false)) {
                SharedPreferences legacyPrefs = applicationContext.getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
                SharedPreferences appPrefs = applicationContext.getSharedPreferences("AppPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = this.prefs.edit();
                // Keys are checked against the stored prefs, not the pending edit. A key present
                // in both old files is therefore put twice, first from app_prefs and then from
                // AppPrefs.
                Iterator it = ArraysKt.asList(new SharedPreferences[]{legacyPrefs, appPrefs}).iterator();
                while (it.hasNext()) {
                    SharedPreferences source = (SharedPreferences) it.next();
                    source.getClass();
                    copyStringIfAbsent(source, edit, "jwt_token");
                    copyStringIfAbsent(source, edit, "dynamic_secret_key");
                    copyStringIfAbsent(source, edit, "device_token");
                    if (!this.prefs.contains("session_expires_at") && source.contains("session_expires_at")) {
                        edit.putLong("session_expires_at", source.getLong("session_expires_at", 0L));
                    }
                    if (!this.prefs.contains("is_guest") && source.contains("is_guest")) {
                        edit.putBoolean("is_guest", source.getBoolean("is_guest", true));
                    }
                    copyStringIfAbsent(source, edit, "account_type");
                    copyStringIfAbsent(source, edit, "saved_key");
                    if (!this.prefs.contains("expiry_time") && source.contains("expiry_time")) {
                        edit.putLong("expiry_time", source.getLong("expiry_time", 0L));
                    }
                }
                // The marker goes into the same commit as the copied values.
                edit.putBoolean("legacy_migration_complete_v13", true);
                // Old keys are removed only when commit reports success, so a failed commit leaves
                // the originals in place for a retry. saved_key and expiry_time are removed only
                // from AppPrefs.
                if (edit.commit()) {
                    legacyPrefs.edit().remove("jwt_token").remove("dynamic_secret_key").remove("device_token").remove("session_expires_at").remove("is_guest").remove("account_type").apply();
                    appPrefs.edit().remove("jwt_token").remove("dynamic_secret_key").remove("device_token").remove("session_expires_at").remove("is_guest").remove("account_type").remove("saved_key").remove("expiry_time").apply();
                }
            }
        }
    }

    public ArrayList getEmails() {
        Iterable loadAccounts = loadAccounts();
        // Presizes the list to the account count, since collectionSizeOrDefault returns a
        // collection's size.
        ArrayList arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault(loadAccounts, 10));
        Iterator it = loadAccounts.iterator();
        while (it.hasNext()) {
            arrayList.add(((Credential) it.next()).email);
        }
        return arrayList;
    }

    /**
     * Removes only the session keys. saved_key, expiry_time and accounts survive a logout.
     */
    public void clearSession() {
        PrefsEditor prefsEditor = this.prefs.edit();
        prefsEditor.remove("device_token");
        prefsEditor.remove("jwt_token");
        prefsEditor.remove("dynamic_secret_key");
        prefsEditor.remove("session_expires_at");
        prefsEditor.remove("is_guest");
        prefsEditor.remove("account_type");
        prefsEditor.apply();
    }

    /**
     * The same token is stored under both device_token and jwt_token. is_guest is true only when
     * accountType equals "guest", and a null accountType throws.
     */
    public void saveSession(String token, String secretKey, String accountType, long expiresAt) {
        PrefsEditor prefsEditor = this.prefs.edit();
        prefsEditor.putString("device_token", token);
        prefsEditor.putString("jwt_token", token);
        prefsEditor.putString("dynamic_secret_key", secretKey);
        prefsEditor.putBoolean("is_guest", accountType.equals("guest"));
        prefsEditor.putString("account_type", accountType);
        prefsEditor.putLong("session_expires_at", expiresAt);
        prefsEditor.apply();
    }

    public void copyStringIfAbsent(SharedPreferences source, SharedPreferences.Editor editor, String key) {
        // Copies only when this store lacks the key and the source has it, so values already
        // migrated are never overwritten.
        if (this.prefs.contains(key) || !source.contains(key)) {
            return;
        }
        editor.putString(key, source.getString(key, ""));
    }

    public List loadAccounts() {
        Object result;
        try {
            String string = this.prefs.getString("accounts", "[]");
            if (string == null) {
                // An empty string makes the JSONArray constructor throw, and the catch below then
                // turns that into an empty list.
                string = "";
            }
            JSONArray jSONArray = new JSONArray(string);
            List accounts = CollectionsKt.createListBuilder();
            int length = jSONArray.length();
            for (int i = 0; i < length; i++) {
                Object opt = jSONArray.opt(i);
                Credential credential = opt instanceof JSONObject ? new Credential(StringsKt.trim(((JSONObject) opt).optString("email")).toString().toLowerCase(Locale.ROOT), ((JSONObject) opt).optString("password")) : new Credential(Objects.requireNonNull(StringsKt.trim(opt.toString()).toString().toLowerCase(Locale.ROOT)), "");
                String str = credential.email;
                if (!StringsKt.isBlank(str)) {
                    // keep only the first entry for each email
                    boolean duplicate = false;
                    if (!accounts.isEmpty()) {
                        ListIterator iterator = accounts.listIterator(0);
                        while (iterator.hasNext()) {
                            if (((Credential) iterator.next()).email.equals(str)) {
                                duplicate = true;
                                break;
                            }
                        }
                    }
                    if (!duplicate) {
                        accounts.add(credential);
                    }
                }
            }
            // Keeps the first two distinct non-blank emails in stored order.
            result = CollectionsKt.take(CollectionsKt.build(accounts), 2);
        } catch (Throwable th) {
            result = new FailureResult(th);
        }
        // Any failure, such as malformed JSON, yields an empty list instead of propagating.
        return (List) (result instanceof FailureResult ? CollectionsKt.emptyList() : result);
    }

    public String getDynamicSecretKey() {
        // Absent or null values come back as "", so callers never see null.
        String string = this.prefs.getString("dynamic_secret_key", "");
        return string == null ? "" : string;
    }

    public String getJwtToken() {
        String string = this.prefs.getString("jwt_token", "");
        return string == null ? "" : string;
    }

    public String getSavedKey() {
        String string = this.prefs.getString("saved_key", "");
        return string == null ? "" : string;
    }

    public String getKey() {
        return getSavedKey();
    }

    public long sessionExpiresAtEpochSec() {
        // Returns 0 when no session expiry is stored.
        return this.prefs.getLong("session_expires_at", 0L);
    }

    public void saveAccount(String email, String password) {
        try {
            // A null email or password throws NullPointerException here, and the catch below
            // rethrows it unchanged.
            email.getClass();
            password.getClass();
            String lowerCase = StringsKt.trim(email).toString().toLowerCase(Locale.ROOT);
            if (StringsKt.isBlank(lowerCase)) {
                return;
            }
            // The new credential goes first, and any older entry with the same email is dropped.
            // Then take(2) keeps it plus the most recent other account. For example, stored [a,b]
            // and saving c gives [c,a]; saving b instead gives [b,a].
            List newest = CollectionsKt.listOf(new Credential(lowerCase, password));
            Iterable<Credential> loadAccounts = loadAccounts();
            ArrayList arrayList = new ArrayList();
            for (Credential credential : loadAccounts) {
                if (!credential.email.equals(lowerCase)) {
                    arrayList.add(credential);
                }
            }
            List limited = CollectionsKt.take(CollectionsKt.plus(newest, arrayList), 2);
            JSONArray jSONArray = new JSONArray();
            for (Iterator it = limited.iterator(); it.hasNext(); ) {
                Credential credential2 = (Credential) it.next();
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("email", credential2.email);
                jSONObject.put("password", credential2.password);
                jSONArray.put(jSONObject);
            }
            SharedPreferences.Editor edit = this.prefs.edit();
            String jSONArray2 = jSONArray.toString();
            PrefsEditor prefsEditor = (PrefsEditor) edit;
            prefsEditor.putString("accounts", jSONArray2);
            prefsEditor.apply();
        } catch (Throwable th) {
            // Rethrows checked exceptions such as JSONException without wrapping them.
            throw sneakyThrow(th);
        }
    }

    /**
     * Opens a separate store from the session store and performs no migration, so accounts saved
     * here are not visible through the Context constructor's store.
     */
    public SessionStore(AuthActivity authActivity) {
        MasterKeyBuilder keyBuilder = new MasterKeyBuilder(authActivity);
        keyBuilder.prepare();
        this.prefs = EncryptedPrefs.create(authActivity, "saved_auth_accounts", keyBuilder.build());
    }

    // rethrows any throwable, checked or not, without wrapping it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Only the unchecked generic cast lets a checked throwable leave without a throws clause.
        // The declared return type is never reached.
        throw (T) thrown;
    }
}
