package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A one-argument function. Implementations override it under either of the names the app uses,
 * {@link #invoke} or {@link #apply}.
 */
public interface AppPickListener extends Function1<Object, Object> {

    @Override
    default Object invoke(Object value) {
        return apply(value);
    }

    default Object apply(Object value) {
        throw new UnsupportedOperationException("AppPickListener implements neither invoke nor apply");
    }
}
