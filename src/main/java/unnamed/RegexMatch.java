package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/** One match of a regular expression (Kotlin's MatchResult), read from the matcher that found it. */
public final class RegexMatch {

    private final Matcher matcher;

    public RegexMatch(Matcher matcher) {
        this.matcher = matcher;
    }

    /** The next match of matcher in input at or after from (Kotlin's Regex.find), or null when there is none. */
    public static RegexMatch find(Matcher matcher, int from, CharSequence input) {
        // find(from) resets the matcher first and throws IndexOutOfBoundsException when from is
        // outside the matcher's input. The match keeps the matcher itself, not its state.
        return matcher.find(from) ? new RegexMatch(matcher) : null;
    }

    /** The text of every group, group 0 (the whole match) first; see {@link MatchGroups}. */
    public List<String> groups() {
        // Built from the matcher as it is now, so calling this after another find on it reads the
        // newer match.
        return new MatchGroups(matcher);
    }
}
