package unnamed;

/** The number of CPU cores available to the app. */
public final class ProcessorInfo {

    /**
     * Read once when the class loads; a later change in available cores is not seen.
     */
    public static final int availableProcessors = Runtime.getRuntime().availableProcessors();

    private ProcessorInfo() {
    }
}
