package unnamed;

/** Kotlin's closeFinally under another name R8 left; see {@link Closeables}. */
public final class CloseableKt extends Closeables {

    private CloseableKt() {
    }
}
