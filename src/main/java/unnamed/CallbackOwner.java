package unnamed;

import java.util.ArrayList;

/**
 * Stand-in for androidx.activity's OnBackPressedCallback as the copied dispatcher registers it:
 * its handlers and the cleanups that undo their registration.
 */
public class CallbackOwner {
    /**
     * Untyped lists; readers cast the elements, so only the expected types may be added.
     */
    public final ArrayList handlers = new ArrayList();
    public final ArrayList cleanups = new ArrayList();
}
