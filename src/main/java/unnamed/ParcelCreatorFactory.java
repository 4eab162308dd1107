/*
 * Rebuilds a ParcelableLong from a parcel by reading one long, whatever kind was given; newArray
 * supplies the typed array that Parcelable requires.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable.Creator chosen by kind; kind 9 creates ParcelableLong.
 */
public final class ParcelCreatorFactory implements Parcelable.Creator<ParcelableLong> {
    public final int kind;

    public ParcelCreatorFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public ParcelableLong createFromParcel(Parcel parcel) {
        return new ParcelableLong(parcel.readLong());
    }

    @Override
    public ParcelableLong[] newArray(int size) {
        return new ParcelableLong[size];
    }
}
