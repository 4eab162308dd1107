package unnamed;

import java.util.regex.Matcher;

/**
 * Library helpers R8 merged into one class: launch (inherited from {@link CoroutineLauncher}),
 * running a lazy initializer, and Kotlin's Regex.find step.
 */
public final class CoroutineSupport extends CoroutineLauncher {

    private CoroutineSupport() {
    }

    /** Runs the initializer and returns its value. */
    public static Object evaluate(Initializer initializer) {
        return initializer.invoke();
    }

    /** The next match of matcher in input at or after from, or null when there is none. */
    public static RegexMatch findMatch(Matcher matcher, int from, CharSequence input) {
        return matcher.find(from) ? new RegexMatch(matcher) : null;
    }
}
