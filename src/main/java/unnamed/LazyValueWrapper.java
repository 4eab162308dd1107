/*
 * Wraps an Initializer as a producer that takes no arguments. Each getValue call runs the
 * initializer again, and the result is not cached.
 */
package unnamed;

import java.io.Serializable;

public final class LazyValueWrapper implements ValueProducer, HasArity, Serializable {
    public final Initializer initializer;

    public LazyValueWrapper(Initializer initializer) {
        this.initializer = initializer;
    }

    @Override
    public final Object getValue() {
        return this.initializer.invoke();
    }

    @Override
    public final int getArity() {
        return 0;
    }

    @Override
    public final String toString() {
        ReflectionSupport.factory.getClass();
        String string = LazyValueWrapper.class.getGenericInterfaces()[0].toString();
        // Strips the 21-character kotlin.jvm.functions. prefix from the name of the first generic
        // interface, giving a shorter label.
        return string.startsWith("kotlin.jvm.functions.") ? string.substring(21) : string;
    }
}
