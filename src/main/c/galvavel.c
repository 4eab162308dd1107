/*
 * libgalvavel: the native side of com.galvavel.android.NativeLib.
 *
 * It builds the server URLs, keeps the session's dynamic secret for the whole process, opens the
 * server's encrypted payloads and runs the licence-key check through NativeLib's Java methods.
 * Standard primitives (AES-256-GCM, HMAC-SHA256, SHA-256) come from the platform's
 * javax.crypto / java.security through JNI, so the app and its server use the same algorithms.
 *
 * Envelopes:
 *   app envelope      Base64( IV(12) || AES-256-GCM ciphertext || tag(16) ), key SHA-256(app secret)
 *   session envelope  "HM2." + the same layout, key HMAC-SHA256(dynamic secret, "HM2")
 *
 * Build (host): gcc -shared -fPIC -O2 -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *                   src/main/c/galvavel.c -o target/native/libgalvavel.so -lpthread
 */
#include <jni.h>
#include <pthread.h>
#include <stdlib.h>
#include <string.h>

#ifndef GALVAVEL_BASE_URL
#define GALVAVEL_BASE_URL "https://apk.example"
#endif
#ifndef GALVAVEL_APP_SECRET
#define GALVAVEL_APP_SECRET "app-secret-v13"
#endif
#define SERVER_URL_PROPERTY "galvavel.server.url"
#define SESSION_PREFIX "HM2."
#define TAG_VERIFY "verify_key"
#define IV_LEN 12
#define TAG_LEN 16

#define MSG_KEY_REFUSED "Key kh\xc3\xb4ng h\xe1\xbb\xa3p l\xe1\xbb\x87."
#define MSG_BAD_REPLY "Ph\xe1\xba\xa3n h\xe1\xbb\x93i x\xc3\xa1\x63 minh key kh\xc3\xb4ng h\xe1\xbb\xa3p l\xe1\xbb\x87."

/* Process-wide state: NativeLib instances are throw-away, the secret and pending key are not. */
static pthread_mutex_t g_lock = PTHREAD_MUTEX_INITIALIZER;
static char *g_secret;      /* dynamic_secret_key of the current session (UTF-8) */
static char *g_pending_key; /* key of the check in flight */

typedef struct {
    unsigned char *p;
    size_t n;
} buf;

static void buf_free(buf *b) {
    free(b->p);
    b->p = NULL;
    b->n = 0;
}

static int buf_from(buf *b, const void *src, size_t n) {
    b->p = malloc(n + 1);
    if (!b->p) return 0;
    if (n) memcpy(b->p, src, n);
    b->p[n] = 0;
    b->n = n;
    return 1;
}

static int buf_cat(buf *b, const void *src, size_t n) {
    unsigned char *p = realloc(b->p, b->n + n + 1);
    if (!p) return 0;
    memcpy(p + b->n, src, n);
    b->p = p;
    b->n += n;
    b->p[b->n] = 0;
    return 1;
}

static int buf_cats(buf *b, const char *s) {
    return buf_cat(b, s, strlen(s));
}

static char *dup_locked(char *const *slot) {
    pthread_mutex_lock(&g_lock);
    char *copy = *slot ? strdup(*slot) : NULL;
    pthread_mutex_unlock(&g_lock);
    return copy;
}

static void set_locked(char **slot, const unsigned char *value, size_t n) {
    char *copy = NULL;
    if (value) {
        copy = malloc(n + 1);
        if (copy) {
            memcpy(copy, value, n);
            copy[n] = 0;
        }
    }
    pthread_mutex_lock(&g_lock);
    free(*slot);
    *slot = copy;
    pthread_mutex_unlock(&g_lock);
}

/* ------------------------------------------------------------------------------------------ */
/* Encodings                                                                                  */

static int b64_value(unsigned char c) {
    if (c >= 'A' && c <= 'Z') return c - 'A';
    if (c >= 'a' && c <= 'z') return c - 'a' + 26;
    if (c >= '0' && c <= '9') return c - '0' + 52;
    if (c == '+') return 62;
    if (c == '/') return 63;
    return -1;
}

/* Standard alphabet; whitespace is skipped; padding is required to complete the last group. */
static int b64_decode(const unsigned char *s, size_t len, buf *out) {
    out->p = malloc(len / 4 * 3 + 3);
    out->n = 0;
    if (!out->p) return 0;
    unsigned v = 0;
    int bits = 0, count = 0, pad = 0;
    for (size_t i = 0; i < len; i++) {
        unsigned char c = s[i];
        if (c == ' ' || c == '\n' || c == '\r' || c == '\t') continue;
        if (c == '=') {
            pad++;
            count++;
            continue;
        }
        int d = b64_value(c);
        if (d < 0 || pad) goto bad;
        v = (v << 6) | (unsigned) d;
        bits += 6;
        count++;
        if (bits >= 8) {
            bits -= 8;
            out->p[out->n++] = (unsigned char) (v >> bits);
        }
    }
    if (count % 4 != 0 || pad > 2) goto bad;
    return 1;
bad:
    buf_free(out);
    return 0;
}

static void hex_encode(const buf *in, buf *out) {
    static const char H[] = "0123456789abcdef";
    out->p = malloc(in->n * 2 + 1);
    out->n = 0;
    if (!out->p) return;
    for (size_t i = 0; i < in->n; i++) {
        out->p[out->n++] = H[in->p[i] >> 4];
        out->p[out->n++] = H[in->p[i] & 15];
    }
    out->p[out->n] = 0;
}

/* RFC 3986: everything but unreserved characters is %XX-escaped. */
static int url_encode_cat(buf *out, const buf *in) {
    static const char H[] = "0123456789ABCDEF";
    for (size_t i = 0; i < in->n; i++) {
        unsigned char c = in->p[i];
        if ((c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9') || c == '-' || c == '.'
            || c == '_' || c == '~') {
            if (!buf_cat(out, &c, 1)) return 0;
        } else {
            char esc[3] = {'%', H[c >> 4], H[c & 15]};
            if (!buf_cat(out, esc, 3)) return 0;
        }
    }
    return 1;
}

/* ------------------------------------------------------------------------------------------ */
/* JNI plumbing                                                                               */

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static jbyteArray to_jbytes(JNIEnv *env, const buf *b) {
    jbyteArray a = (*env)->NewByteArray(env, (jsize) b->n);
    if (!a) return NULL;
    (*env)->SetByteArrayRegion(env, a, 0, (jsize) b->n, (const jbyte *) b->p);
    return a;
}

static int from_jbytes(JNIEnv *env, jbyteArray a, buf *out) {
    if (!a) return 0;
    jsize n = (*env)->GetArrayLength(env, a);
    out->p = malloc((size_t) n + 1);
    if (!out->p) return 0;
    (*env)->GetByteArrayRegion(env, a, 0, n, (jbyte *) out->p);
    out->p[n] = 0;
    out->n = (size_t) n;
    return 1;
}

/* The string's real UTF-8 bytes (JNI's own UTF form differs for NUL and non-BMP characters). */
static int jstr_utf8(JNIEnv *env, jstring s, buf *out) {
    if (!s) return 0;
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID m = (*env)->GetMethodID(env, cls, "getBytes", "(Ljava/lang/String;)[B");
    jstring cs = (*env)->NewStringUTF(env, "UTF-8");
    jbyteArray a = (jbyteArray) (*env)->CallObjectMethod(env, s, m, cs);
    if (failed(env)) return 0;
    int ok = from_jbytes(env, a, out);
    (*env)->DeleteLocalRef(env, a);
    return ok;
}

static jstring utf8_jstr(JNIEnv *env, const unsigned char *p, size_t n) {
    buf b = {(unsigned char *) p, n};
    jbyteArray a = to_jbytes(env, &b);
    if (!a) return NULL;
    jclass cls = (*env)->FindClass(env, "java/lang/String");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jstring s = (jstring) (*env)->NewObject(env, cls, ctor, a, (*env)->NewStringUTF(env, "UTF-8"));
    if (failed(env)) return NULL;
    return s;
}

static jstring cstr_jstr(JNIEnv *env, const char *s) {
    return utf8_jstr(env, (const unsigned char *) s, strlen(s));
}

/* Runs method(arg) on a new instance of algorithm class cls via its static getInstance. */
static jobject get_instance(JNIEnv *env, const char *cls_name, const char *algorithm, jclass *cls_out) {
    jclass cls = (*env)->FindClass(env, cls_name);
    if (!cls) return NULL;
    char sig[128];
    strcpy(sig, "(Ljava/lang/String;)L");
    strcat(sig, cls_name);
    strcat(sig, ";");
    jmethodID gi = (*env)->GetStaticMethodID(env, cls, "getInstance", sig);
    jobject o = (*env)->CallStaticObjectMethod(env, cls, gi, (*env)->NewStringUTF(env, algorithm));
    if (failed(env)) return NULL;
    *cls_out = cls;
    return o;
}

static jobject secret_key(JNIEnv *env, const buf *key, const char *algorithm) {
    jclass cls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jmethodID ctor = (*env)->GetMethodID(env, cls, "<init>", "([BLjava/lang/String;)V");
    jobject k = (*env)->NewObject(env, cls, ctor, to_jbytes(env, key), (*env)->NewStringUTF(env, algorithm));
    if (failed(env)) return NULL;
    return k;
}

static int sha256(JNIEnv *env, const buf *in, buf *out) {
    jclass cls;
    jobject md = get_instance(env, "java/security/MessageDigest", "SHA-256", &cls);
    if (!md) return 0;
    jmethodID digest = (*env)->GetMethodID(env, cls, "digest", "([B)[B");
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, md, digest, to_jbytes(env, in));
    if (failed(env)) return 0;
    return from_jbytes(env, r, out);
}

static int hmac256(JNIEnv *env, const buf *key, const buf *in, buf *out) {
    jclass cls;
    jobject mac = get_instance(env, "javax/crypto/Mac", "HmacSHA256", &cls);
    jobject k = mac ? secret_key(env, key, "HmacSHA256") : NULL;
    if (!k) return 0;
    (*env)->CallVoidMethod(env, mac, (*env)->GetMethodID(env, cls, "init", "(Ljava/security/Key;)V"), k);
    if (failed(env)) return 0;
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, mac, (*env)->GetMethodID(env, cls, "doFinal", "([B)[B"),
                                                         to_jbytes(env, in));
    if (failed(env)) return 0;
    return from_jbytes(env, r, out);
}

/* AES-256-GCM with a 128-bit tag; encrypt = 1 (Cipher.ENCRYPT_MODE) or 2 (DECRYPT_MODE). */
static int aes_gcm(JNIEnv *env, int mode, const buf *key, const buf *iv, const buf *in, buf *out) {
    jclass cls;
    jobject cipher = get_instance(env, "javax/crypto/Cipher", "AES/GCM/NoPadding", &cls);
    jobject k = cipher ? secret_key(env, key, "AES") : NULL;
    if (!k) return 0;
    jclass spec_cls = (*env)->FindClass(env, "javax/crypto/spec/GCMParameterSpec");
    jobject spec = (*env)->NewObject(env, spec_cls, (*env)->GetMethodID(env, spec_cls, "<init>", "(I[B)V"), TAG_LEN * 8,
                                     to_jbytes(env, iv));
    if (failed(env)) return 0;
    (*env)->CallVoidMethod(env, cipher,
                           (*env)->GetMethodID(env, cls, "init", "(ILjava/security/Key;Ljava/security/spec/AlgorithmParameterSpec;)V"),
                           mode, k, spec);
    if (failed(env)) return 0;
    jbyteArray r = (jbyteArray) (*env)->CallObjectMethod(env, cipher, (*env)->GetMethodID(env, cls, "doFinal", "([B)[B"),
                                                         to_jbytes(env, in));
    if (failed(env)) return 0;
    return from_jbytes(env, r, out);
}

/* ------------------------------------------------------------------------------------------ */
/* Envelopes                                                                                  */

static int app_key(JNIEnv *env, buf *key) {
    buf secret = {(unsigned char *) GALVAVEL_APP_SECRET, strlen(GALVAVEL_APP_SECRET)};
    return sha256(env, &secret, key);
}

static int session_key(JNIEnv *env, const char *dynamic_secret, buf *key) {
    buf k = {(unsigned char *) dynamic_secret, strlen(dynamic_secret)};
    buf label = {(unsigned char *) "HM2", 3};
    return hmac256(env, &k, &label, key);
}

/* Base64 text -> IV || ciphertext || tag -> plaintext bytes. */
static int open_envelope(JNIEnv *env, const buf *key, const unsigned char *text, size_t len, buf *plain) {
    buf raw = {0};
    if (!b64_decode(text, len, &raw)) return 0;
    int ok = 0;
    if (raw.n >= IV_LEN + TAG_LEN) {
        buf iv = {raw.p, IV_LEN};
        buf body = {raw.p + IV_LEN, raw.n - IV_LEN};
        ok = aes_gcm(env, 2, key, &iv, &body, plain);
    }
    buf_free(&raw);
    return ok;
}

/* "HM2." envelope under the given dynamic secret; "" on any failure. */
static jstring open_session(JNIEnv *env, jstring data, const char *dynamic_secret) {
    buf in = {0}, key = {0}, plain = {0};
    jstring result = NULL;
    size_t pl = strlen(SESSION_PREFIX);
    if (dynamic_secret && *dynamic_secret && jstr_utf8(env, data, &in) && in.n > pl
        && memcmp(in.p, SESSION_PREFIX, pl) == 0 && session_key(env, dynamic_secret, &key)
        && open_envelope(env, &key, in.p + pl, in.n - pl, &plain)) {
        result = utf8_jstr(env, plain.p, plain.n);
    }
    buf_free(&in);
    buf_free(&key);
    buf_free(&plain);
    return result ? result : (*env)->NewStringUTF(env, "");
}

/* Opens an app envelope into an org.json.JSONObject; NULL (with no exception pending) on failure. */
static jobject open_app_json(JNIEnv *env, const buf *text) {
    buf key = {0}, plain = {0};
    jobject json = NULL;
    if (app_key(env, &key) && open_envelope(env, &key, text->p, text->n, &plain)) {
        jstring s = utf8_jstr(env, plain.p, plain.n);
        jclass cls = (*env)->FindClass(env, "org/json/JSONObject");
        if (s && cls) json = (*env)->NewObject(env, cls, (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;)V"), s);
        if (failed(env)) json = NULL;
    }
    buf_free(&key);
    buf_free(&plain);
    return json;
}

static jstring json_string(JNIEnv *env, jobject json, const char *name, jstring fallback) {
    jclass cls = (*env)->GetObjectClass(env, json);
    jmethodID m = (*env)->GetMethodID(env, cls, "optString", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
    jstring s = (jstring) (*env)->CallObjectMethod(env, json, m, (*env)->NewStringUTF(env, name), fallback);
    return failed(env) ? fallback : s;
}

static jlong json_long(JNIEnv *env, jobject json, const char *name) {
    jclass cls = (*env)->GetObjectClass(env, json);
    jlong v = (*env)->CallLongMethod(env, json, (*env)->GetMethodID(env, cls, "optLong", "(Ljava/lang/String;J)J"),
                                     (*env)->NewStringUTF(env, name), (jlong) 0);
    return failed(env) ? 0 : v;
}

static int jstr_blank(JNIEnv *env, jstring s) {
    buf b = {0};
    int blank = 1;
    if (jstr_utf8(env, s, &b)) {
        for (size_t i = 0; i < b.n; i++) {
            if (b.p[i] != ' ' && b.p[i] != '\t' && b.p[i] != '\n' && b.p[i] != '\r') blank = 0;
        }
    }
    buf_free(&b);
    return blank;
}

/* ------------------------------------------------------------------------------------------ */
/* URLs and device id                                                                         */

/* The server setting (JVM property galvavel.server.url) or the built-in base; no trailing '/'. */
static int base_url(JNIEnv *env, buf *out) {
    jclass sys = (*env)->FindClass(env, "java/lang/System");
    jmethodID gp = (*env)->GetStaticMethodID(env, sys, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
    jstring v = (jstring) (*env)->CallStaticObjectMethod(env, sys, gp, (*env)->NewStringUTF(env, SERVER_URL_PROPERTY));
    if (failed(env)) v = NULL;
    int ok = 0;
    if (v && !jstr_blank(env, v)) ok = jstr_utf8(env, v, out);
    if (!ok) ok = buf_from(out, GALVAVEL_BASE_URL, strlen(GALVAVEL_BASE_URL));
    while (ok && out->n > 0 && (out->p[out->n - 1] == '/' || out->p[out->n - 1] == ' ')) out->p[--out->n] = 0;
    return ok;
}

/* <base>/<action>[?<param>]; param is an already encoded query and is appended as it is. */
static int connect_url(JNIEnv *env, const buf *action, const buf *param, buf *out) {
    if (!base_url(env, out)) return 0;
    const unsigned char *a = action->p;
    size_t an = action->n;
    while (an > 0 && *a == '/') {
        a++;
        an--;
    }
    int ok = buf_cats(out, "/") && buf_cat(out, a, an);
    if (ok && param && param->n > 0) ok = buf_cats(out, "?") && buf_cat(out, param->p, param->n);
    return ok;
}

static jobject call_object(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    if (!m) {
        failed(env);
        return NULL;
    }
    jobject r = (*env)->CallObjectMethod(env, obj, m);
    return failed(env) ? NULL : r;
}

/* Hex SHA-256 of "<ANDROID_ID>:<package>", first 32 characters. */
static int device_id(JNIEnv *env, jobject context, buf *out) {
    buf seed = {0}, part = {0}, digest = {0}, hex = {0};
    buf_from(&seed, "", 0);
    if (context) {
        jobject resolver = call_object(env, context, "getContentResolver", "()Landroid/content/ContentResolver;");
        jclass secure = (*env)->FindClass(env, "android/provider/Settings$Secure");
        if (failed(env)) secure = NULL;
        if (resolver && secure) {
            jmethodID gs = (*env)->GetStaticMethodID(env, secure, "getString",
                                                     "(Landroid/content/ContentResolver;Ljava/lang/String;)Ljava/lang/String;");
            jstring id = (jstring) (*env)->CallStaticObjectMethod(env, secure, gs, resolver, (*env)->NewStringUTF(env, "android_id"));
            if (!failed(env) && id && jstr_utf8(env, id, &part)) {
                buf_cat(&seed, part.p, part.n);
                buf_free(&part);
            }
        }
        buf_cats(&seed, ":");
        jstring pkg = (jstring) call_object(env, context, "getPackageName", "()Ljava/lang/String;");
        if (pkg && jstr_utf8(env, pkg, &part)) {
            buf_cat(&seed, part.p, part.n);
            buf_free(&part);
        }
    }
    int ok = sha256(env, &seed, &digest);
    if (ok) {
        hex_encode(&digest, &hex);
        ok = hex.p && buf_from(out, hex.p, 32);
    }
    buf_free(&seed);
    buf_free(&digest);
    buf_free(&hex);
    return ok;
}

/* ------------------------------------------------------------------------------------------ */
/* Calls back into NativeLib                                                                  */

static void notify_error(JNIEnv *env, jobject thiz, const char *message, jstring jmessage) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "notifyLoginError", "(Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, jmessage ? jmessage : cstr_jstr(env, message));
}

static void perform_request(JNIEnv *env, jobject thiz, const buf *url, const char *tag) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "performNetworkRequest", "(Ljava/lang/String;Ljava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, utf8_jstr(env, url->p, url->n), (*env)->NewStringUTF(env, tag));
}

/* verifyKey / verifyKeySilent: build the check URL and hand it to the IO dispatcher. */
static void start_key_check(JNIEnv *env, jobject thiz, jobject context, jstring jkey) {
    buf key = {0}, dev = {0}, param = {0}, url = {0};
    buf action = {(unsigned char *) TAG_VERIFY, strlen(TAG_VERIFY)};
    int ok = jstr_utf8(env, jkey, &key) && device_id(env, context, &dev) && buf_from(&param, "key=", 4)
             && url_encode_cat(&param, &key) && buf_cats(&param, "&device_id=") && url_encode_cat(&param, &dev)
             && connect_url(env, &action, &param, &url);
    if (ok) {
        set_locked(&g_pending_key, key.p, key.n);
        perform_request(env, thiz, &url, TAG_VERIFY);
    } else {
        notify_error(env, thiz, MSG_KEY_REFUSED, NULL);
    }
    buf_free(&key);
    buf_free(&dev);
    buf_free(&param);
    buf_free(&url);
}

/* Reply to the key check: success -> notifyLoginSuccess(key, expiry, message), else notifyLoginError. */
static void handle_key_reply(JNIEnv *env, jobject thiz, const buf *body) {
    jobject json = open_app_json(env, body);
    if (!json) {
        notify_error(env, thiz, MSG_BAD_REPLY, NULL);
        return;
    }
    jstring status = json_string(env, json, "status", (*env)->NewStringUTF(env, ""));
    buf st = {0};
    int success = jstr_utf8(env, status, &st) && st.n == 7 && memcmp(st.p, "success", 7) == 0;
    buf_free(&st);
    jstring message = json_string(env, json, "message", (*env)->NewStringUTF(env, ""));
    if (!success) {
        notify_error(env, thiz, MSG_KEY_REFUSED, jstr_blank(env, message) ? NULL : message);
        return;
    }
    char *pending = dup_locked(&g_pending_key);
    jstring key = json_string(env, json, "key", cstr_jstr(env, pending ? pending : ""));
    free(pending);
    jlong expiry = json_long(env, json, "expiry");
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetMethodID(env, cls, "notifyLoginSuccess", "(Ljava/lang/String;JLjava/lang/String;)V");
    (*env)->CallVoidMethod(env, thiz, m, key, expiry, message);
}

/* ------------------------------------------------------------------------------------------ */
/* Native methods of com.galvavel.android.NativeLib                                          */

JNIEXPORT jstring JNICALL Java_com_galvavel_android_NativeLib_getConnectUrl(JNIEnv *env, jobject thiz, jstring action,
                                                                            jstring param) {
    buf a = {0}, p = {0}, url = {0};
    jstring r = NULL;
    if (!jstr_utf8(env, action, &a)) buf_from(&a, "", 0);
    if (!jstr_utf8(env, param, &p)) buf_from(&p, "", 0);
    if (connect_url(env, &a, &p, &url)) r = utf8_jstr(env, url.p, url.n);
    buf_free(&a);
    buf_free(&p);
    buf_free(&url);
    return r;
}

JNIEXPORT jstring JNICALL Java_com_galvavel_android_NativeLib_getDeviceId(JNIEnv *env, jobject thiz, jobject context) {
    buf id = {0};
    jstring r = device_id(env, context, &id) ? utf8_jstr(env, id.p, id.n) : (*env)->NewStringUTF(env, "");
    buf_free(&id);
    return r;
}

JNIEXPORT void JNICALL Java_com_galvavel_android_NativeLib_setDynamicSecret(JNIEnv *env, jobject thiz, jstring secret) {
    buf s = {0};
    if (jstr_utf8(env, secret, &s) && s.n > 0) {
        set_locked(&g_secret, s.p, s.n);
    } else {
        set_locked(&g_secret, NULL, 0);
    }
    buf_free(&s);
}

JNIEXPORT jobject JNICALL Java_com_galvavel_android_NativeLib_decryptAndParse(JNIEnv *env, jobject thiz, jstring data) {
    buf text = {0};
    jobject json = NULL;
    if (jstr_utf8(env, data, &text)) json = open_app_json(env, &text);
    buf_free(&text);
    if (!json) {
        jclass ex = (*env)->FindClass(env, "java/lang/IllegalStateException");
        (*env)->ThrowNew(env, ex, "Kh\xc3\xb4ng gi\xe1\xba\xa3i m\xc3\xa3 \xc4\x91\xc6\xb0\xe1\xbb\xa3\x63 d\xe1\xbb\xaf li\xe1\xbb\x87u t\xe1\xbb\xab m\xc3\xa1y ch\xe1\xbb\xa7");
    }
    return json;
}

JNIEXPORT jstring JNICALL Java_com_galvavel_android_NativeLib_decryptSessionData(JNIEnv *env, jobject thiz, jstring data,
                                                                                 jstring key) {
    buf k = {0};
    jstring r = jstr_utf8(env, key, &k) ? open_session(env, data, (const char *) k.p) : (*env)->NewStringUTF(env, "");
    buf_free(&k);
    return r;
}

JNIEXPORT void JNICALL Java_com_galvavel_android_NativeLib_launchSecureLogin(JNIEnv *env, jobject thiz, jobject activity) {
    jclass cls = (*env)->GetObjectClass(env, thiz);
    jmethodID m = (*env)->GetStaticMethodID(env, cls, "showSecureLoginDialog",
                                            "(Landroid/app/Activity;Lcom/galvavel/android/NativeLib;)V");
    (*env)->CallStaticVoidMethod(env, cls, m, activity, thiz);
}

JNIEXPORT void JNICALL Java_com_galvavel_android_NativeLib_verifyKey(JNIEnv *env, jobject thiz, jobject context, jstring key) {
    start_key_check(env, thiz, context, key);
}

JNIEXPORT void JNICALL Java_com_galvavel_android_NativeLib_verifyKeySilent(JNIEnv *env, jobject thiz, jobject context,
                                                                           jstring key) {
    start_key_check(env, thiz, context, key);
}

/* Runs on the IO thread with the reply to the key check. */
JNIEXPORT void JNICALL Java_com_galvavel_android_NativeLib_onResponseReceived(JNIEnv *env, jobject thiz, jstring action,
                                                                              jstring response) {
    buf body = {0};
    if (!jstr_utf8(env, response, &body)) buf_from(&body, "", 0);
    handle_key_reply(env, thiz, &body);
    buf_free(&body);
}
