package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the app's own ad rotation over the mod list's card taps: the mod list's catalogue reply
 * fills it (ModListActivity.catalogItems), ModItemClickHandler reads and advances it.
 */
public final class AdRotator {
    /**
     * Every field is static: the state lasts only as long as the process, is shared by all
     * screens, and nothing here saves it.
     */
    public static boolean enabled = false;
    public static final List ads = new ArrayList<AdInfo>();
    public static long lastShownTime = 0L;
    public static int counter = 0;
    public static int threshold = 3;
    public static int index = 0;

    private AdRotator() {
    }
}
