// Stand-in for the app's server (the real backend cannot be had): the crypto it shares with the
// native library (src/main/c/galvavel.c) and with SessionClient's request signing.
package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-256-GCM envelopes, HMAC/SHA-256 in lowercase hex, PBKDF2 password hashes. */
public final class StubCrypto {
    public static final String SESSION_PREFIX = "HM2.";
    private static final SecureRandom RANDOM = new SecureRandom();

    private StubCrypto() {}

    public static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] sha256(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static byte[] hmac(byte[] key, byte[] data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    public static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    /** Key of the app envelope: SHA-256 of the shared app secret. */
    public static byte[] appKey(String appSecret) {
        return sha256(utf8(appSecret));
    }

    /** Key of the HM2 session envelope: HMAC-SHA256(dynamic secret, "HM2"). */
    public static byte[] sessionKey(String dynamicSecret) {
        return hmac(utf8(dynamicSecret), utf8("HM2"));
    }

    /** Base64( IV(12) || ciphertext || tag(16) ). */
    public static String seal(byte[] key, String plaintext) {
        try {
            byte[] iv = new byte[12];
            RANDOM.nextBytes(iv);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            byte[] ct = c.doFinal(utf8(plaintext));
            return Base64.getEncoder().encodeToString(ByteBuffer.allocate(12 + ct.length).put(iv).put(ct).array());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Inverse of {@link #seal}; throws on a wrong key or damaged data. */
    public static String open(byte[] key, String envelope) throws Exception {
        byte[] all = Base64.getDecoder().decode(envelope.trim());
        if (all.length < 12 + 16) throw new IllegalArgumentException("short envelope");
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, all, 0, 12));
        return new String(c.doFinal(all, 12, all.length - 12), StandardCharsets.UTF_8);
    }

    public static String passwordHash(String password, String saltHex) {
        try {
            byte[] salt = new byte[saltHex.length() / 2];
            for (int i = 0; i < salt.length; i++) salt[i] = (byte) Integer.parseInt(saltHex.substring(2 * i, 2 * i + 2), 16);
            PBEKeySpec spec = new PBEKeySpec(password.toCharArray(), salt, 20000, 256);
            return hex(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).getEncoded());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean sameHex(String a, String b) {
        return MessageDigest.isEqual(utf8(a), utf8(b));
    }
}
