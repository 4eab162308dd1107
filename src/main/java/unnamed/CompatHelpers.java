package unnamed;

import android.content.Context;

import java.io.Reader;

/** Two of the {@link Streams} helpers under the name MainActivity uses. */
public final class CompatHelpers {

    private CompatHelpers() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return Streams.checkSelfPermission(context, permission);
    }

    public static String readText(Reader reader) {
        return Streams.readText(reader);
    }
}
