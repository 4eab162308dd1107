package unnamed;

import kotlin.jvm.functions.Function2;

/** A two-argument function: the operation a {@link Chain} folds with. */
public interface SuspendFunction extends Function2<Object, Object, Object> {
}
