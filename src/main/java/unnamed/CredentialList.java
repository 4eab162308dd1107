package unnamed;

import java.util.ArrayList;
import java.util.ListIterator;

/** The list buildList fills (Kotlin's ListBuilder); its list iterators are {@link CredentialListIterator}s. */
public final class CredentialList extends ArrayList<Object> {

    @Override
    public ListIterator<Object> listIterator(int index) {
        return new CredentialListIterator(super.listIterator(index));
    }
}
