package unnamed;

/** An owner token of a lock (kotlinx's internal Symbol); compared by identity only. */
public final class Token {
}
