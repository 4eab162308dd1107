package unnamed;

/** Kotlin's runtime checks under another name R8 left; see {@link Intrinsics}. */
public final class ObjectOps extends Intrinsics {

    private ObjectOps() {
    }
}
