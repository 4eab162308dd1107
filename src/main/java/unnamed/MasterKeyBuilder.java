package unnamed;

import android.content.Context;

import androidx.security.crypto.MasterKey;

/**
 * Builds the app's master key in the Android keystore: security-crypto's MasterKey.Builder with
 * the AES256-GCM scheme.
 */
public final class MasterKeyBuilder {
    private final MasterKey.Builder builder;

    public MasterKeyBuilder(Context context) {
        this.builder = new MasterKey.Builder(context);
    }

    /**
     * Must run before build. Without a key scheme or spec, MasterKey.Builder.build fails.
     */
    public MasterKeyBuilder prepare() {
        builder.setKeyScheme(MasterKey.KeyScheme.AES256_GCM);
        return this;
    }

    /**
     * The key lives in the keystore, so building again for the same alias returns the existing
     * key.
     */
    public MasterKey build() {
        try {
            return builder.build();
        } catch (java.security.GeneralSecurityException | java.io.IOException e) {
            // Passed on unwrapped, as Kotlin callers would see it; callers declare nothing.
            throw EncryptedPrefs.<RuntimeException>sneakyThrow(e);
        }
    }
}
