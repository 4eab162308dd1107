package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Kotlin's Charsets under its R8 name; {@code a} is UTF-8. */
public final class jg {

    public static final Charset a = StandardCharsets.UTF_8;

    private jg() {
    }
}
