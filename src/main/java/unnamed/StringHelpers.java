package unnamed;

/** Kotlin's string extensions under another name R8 left; see {@link StringExt}. */
public final class StringHelpers extends StringExt {

    private StringHelpers() {
    }
}
