package unnamed;

/** Kotlin's StringsKt under R8 names: the members of {@link StringExt}. */
public final class pz0 {

    private pz0() {
    }

    public static boolean p0(CharSequence text, CharSequence other, boolean ignoreCase) {
        return StringExt.contains(text, other, ignoreCase);
    }

    public static String B0(String text, String delimiter) {
        return StringExt.substringAfter(text, delimiter);
    }

    public static String D0(String text, String delimiter) {
        return StringExt.substringBefore(text, delimiter);
    }

    public static boolean t0(CharSequence text) {
        return StringExt.isBlank(text);
    }

    public static CharSequence G0(CharSequence text) {
        return StringExt.trim(text);
    }
}
