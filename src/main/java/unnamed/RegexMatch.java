package unnamed;

import java.util.List;
import java.util.regex.Matcher;

/** One match of a regular expression (Kotlin's MatchResult), read from the matcher that found it. */
public final class RegexMatch {

    private final Matcher matcher;

    public RegexMatch(Matcher matcher) {
        this.matcher = matcher;
    }

    /** The text of every group, group 0 (the whole match) first; see {@link MatchGroups}. */
    public List<String> groups() {
        return new MatchGroups(matcher);
    }
}
