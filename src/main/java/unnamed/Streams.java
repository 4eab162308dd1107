package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;

/**
 * Static library helpers R8 merged into one class: Kotlin's stream extensions, Glide's
 * Preconditions, androidx.core's permission check and Material's colour lookup.
 */
public final class Streams {

    private Streams() {
    }

    /** Reads the reader to its end (it is not closed). */
    public static String readText(Reader reader) {
        return kotlin.io.TextStreamsKt.readText(reader);
    }

    /** Copies input to output in 8 KiB chunks; returns the number of bytes copied. */
    public static long copy(InputStream input, OutputStream output) {
        return kotlin.io.ByteStreamsKt.copyTo(input, output, 8192);
    }

    public static <T> T checkNotNull(T value, String message) {
        return com.bumptech.glide.util.Preconditions.checkNotNull(value, message);
    }

    public static int checkSelfPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
    }

    public static ColorStateList getColorStateList(Context context, TypedArray attributes, int index) {
        return com.google.android.material.resources.MaterialResources.getColorStateList(context, attributes, index);
    }
}
