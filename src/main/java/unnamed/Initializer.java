package unnamed;

import kotlin.jvm.functions.Function0;

/** A lazy value's initializer: a function of no arguments. */
public interface Initializer extends Function0<Object> {
}
