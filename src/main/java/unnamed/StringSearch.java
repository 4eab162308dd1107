package unnamed;

/** Kotlin's string extensions under another name R8 left; see {@link StringExt}. */
public final class StringSearch extends StringExt {

    private StringSearch() {
    }
}
