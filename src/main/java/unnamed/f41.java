package unnamed;

/** Kotlin's Unit under its R8 name: the single value {@code a} that blocks without a result return. */
public final class f41 {

    public static final f41 a = new f41();

    private f41() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
