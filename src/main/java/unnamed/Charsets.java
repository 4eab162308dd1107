package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Kotlin's Charsets as the Java code names it. UTF_8 stays a java.nio Charset, so Kotlin files
 * of this package that resolve {@code Charsets} here still get what kotlin.text.Charsets gives.
 */
public final class Charsets {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
