package unnamed;

import java.util.ArrayList;

/**
 * The registry a ChildEntry adds itself to.
 */
public final class EntryGroup {
    public final ArrayList entries = new ArrayList();
}
