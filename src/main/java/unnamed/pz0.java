package unnamed;

/** Kotlin's StringsKt under R8 names; the default arguments R8 dropped are filled in. */
public final class pz0 {

    private pz0() {
    }

    public static boolean p0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return kotlin.text.StringsKt.contains(text, other, ignoreCase);
    }

    /** substringAfter; without the delimiter the whole text is returned. */
    public static String B0(String text, String delimiter) {
        return kotlin.text.StringsKt.substringAfter(text, delimiter, text);
    }

    /** substringBefore; without the delimiter the whole text is returned. */
    public static String D0(String text, String delimiter) {
        return kotlin.text.StringsKt.substringBefore(text, delimiter, text);
    }

    public static boolean t0(CharSequence text) {
        return kotlin.text.StringsKt.isBlank(text);
    }

    public static CharSequence G0(CharSequence text) {
        return kotlin.text.StringsKt.trim(text);
    }
}
