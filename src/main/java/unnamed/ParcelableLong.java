/*
 * Wraps a single long so it can travel in a Parcel, with equality based on the value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public final class ParcelableLong implements Parcelable {
    public static final Parcelable.Creator<ParcelableLong> CREATOR = new ParcelCreatorFactory(9);
    public final long value;

    public ParcelableLong(long j) {
        this.value = j;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableLong)) {
            return false;
        }
        ParcelableLong parcelableLong = (ParcelableLong) obj;
        return this.value == parcelableLong.value;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode over one boxed long gives 31 + Long.hashCode(value); for value 5, that
        // is 36.
        return Arrays.hashCode(new Object[]{Long.valueOf(this.value)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Only the value is written, so the parcel receives exactly one long and the flags are
        // ignored.
        parcel.writeLong(this.value);
    }
}
