package unnamed;

/**
 * Kotlin's substringAfter and substringBefore with their default missingDelimiterValue (the text
 * itself), which Java callers cannot leave out.
 */
public final class StringExt {

    private StringExt() {
    }

    /** The part after the first delimiter; without the delimiter the whole text. */
    public static String substringAfter(String text, String delimiter) {
        // Example: ("a=b=c", "=") gives "b=c"; ("abc", "=") gives "abc".
        return kotlin.text.StringsKt.substringAfter(text, delimiter, text);
    }

    /** The part before the first delimiter; without the delimiter the whole text. */
    public static String substringBefore(String text, String delimiter) {
        // Example: ("a=b=c", "=") gives "a"; ("abc", "=") gives "abc".
        return kotlin.text.StringsKt.substringBefore(text, delimiter, text);
    }
}
