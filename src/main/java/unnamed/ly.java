package unnamed;

import java.io.File;
import java.nio.charset.Charset;

/** Kotlin's FilesKt.readText under its R8 name. */
public final class ly {

    private ly() {
    }

    public static String e0(File file, Charset charset) {
        return kotlin.io.FilesKt.readText(file, charset);
    }
}
