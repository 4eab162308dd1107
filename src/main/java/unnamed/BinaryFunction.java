package unnamed;

/** A two-argument function used as a fold step (accumulator, element) over a {@link Chain}. */
public interface BinaryFunction extends SuspendFunction {
}
