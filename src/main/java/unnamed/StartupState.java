package unnamed;

/** A process-wide level the library code reads when its holder class loads; it starts at 0. */
public final class StartupState {

    /**
     * A plain static, not volatile. It must be set before the holder class loads to have effect.
     */
    public static int level;

    private StartupState() {
    }
}
