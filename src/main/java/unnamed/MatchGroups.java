package unnamed;

import java.util.AbstractList;
import java.util.regex.Matcher;

/** The group texts of a match (Kotlin's MatchResult.groupValues): a group that did not take part is "". */
public final class MatchGroups extends AbstractList<String> {

    private final Matcher matcher;

    public MatchGroups(Matcher matcher) {
        this.matcher = matcher;
    }

    @Override
    public String get(int index) {
        String group = matcher.group(index);
        return group != null ? group : "";
    }

    @Override
    public int size() {
        // Group 0, the whole match, counts too: a pattern with two groups gives size 3.
        return matcher.groupCount() + 1;
    }
}
