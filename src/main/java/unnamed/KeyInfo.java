/*
 * Immutable description of one key, its status, numeric id, type name and prefix, compared and
 * hashed by all four fields together.
 */
package unnamed;

import com.google.crypto.tink.KeyStatus;

import java.util.Objects;

public final class KeyInfo {
    public final KeyStatus status;
    public final int keyId;
    public final String keyType;
    public final String keyPrefix;

    public KeyInfo(KeyStatus status, int keyId, String keyType, String keyPrefix) {
        this.status = status;
        this.keyId = keyId;
        this.keyType = keyType;
        this.keyPrefix = keyPrefix;
    }

    public final boolean equals(Object o) {
        if (o instanceof KeyInfo) {
            KeyInfo keyInfo = (KeyInfo) o;
            // Status is compared by reference, as KeyStatus values are shared constants; keyType
            // and keyPrefix must be non-null on this side.
            return this.status == keyInfo.status && this.keyId == keyInfo.keyId && this.keyType.equals(keyInfo.keyType) && this.keyPrefix.equals(keyInfo.keyPrefix);
        }
        return false;
    }

    public final int hashCode() {
        // Hashes the same four fields equals checks, so equal KeyInfo objects always hash alike.
        return Objects.hash(this.status, Integer.valueOf(this.keyId), this.keyType, this.keyPrefix);
    }

    public final String toString() {
        return "(status=" + this.status + ", keyId=" + this.keyId + ", keyType='" + this.keyType + "', keyPrefix='" + this.keyPrefix + "')";
    }
}
