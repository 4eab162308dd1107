package unnamed;

import java.util.List;

/** Small code pieces: a hash step, list access from the end, the error for an unexpected item. */
public final class StringFormatter {

    private StringFormatter() {
    }

    /** One step of a data-class hashCode: (acc + hash of text, 0 for null) * multiplier. */
    public static int hashStep(String text, int acc, int multiplier) {
        // Overflow wraps as int arithmetic does. Example: ("a", 0, 31) gives 97 * 31 = 3007.
        return (acc + (text == null ? 0 : text.hashCode())) * multiplier;
    }

    /** The element n places from the end (1 is the last). */
    public static Object elementFromEnd(List list, int n) {
        // n of 0, or above size, throws IndexOutOfBoundsException.
        return list.get(list.size() - n);
    }

    /** The error to throw for an element that should not be in the list. */
    public static RuntimeException unexpectedItem(List list, int index) {
        // Returned, not thrown, so the caller writes the throw.
        return new IllegalStateException("Unexpected item: " + list.get(index));
    }
}
