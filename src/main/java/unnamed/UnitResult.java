package unnamed;

/** The "no result" value of the app's one-argument click handlers (Kotlin's Unit as R8 typed it). */
public final class UnitResult {

    public static final UnitResult INSTANCE = new UnitResult();

    private UnitResult() {
    }

    @Override
    public String toString() {
        return "kotlin.Unit";
    }
}
