package unnamed;

/** A two-argument function: a suspend block, or the operation a {@link Chain} folds with. */
public interface SuspendFunction extends Function2 {
}
