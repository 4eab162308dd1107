package unnamed;

/** An installed app chosen in the Mutil (clone app) picker. */
public final class PickedApp {
    public final String packageName;
    public final String label;

    public PickedApp(String packageName, String label) {
        this.packageName = packageName;
        this.label = label;
    }

    // The picker's ArrayAdapter shows this text.
    @Override
    public String toString() {
        // Two lines, e.g. "Notes\ncom.example.notes"; a null label prints as "null".
        return label + "\n" + packageName;
    }
}
