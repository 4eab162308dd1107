package unnamed;

/** Kotlin's Function2 under its R8 name, with {@code g} as {@code invoke}. */
public interface r10 extends kotlin.jvm.functions.Function2<Object, Object, Object> {

    Object g(Object first, Object second);

    @Override
    default Object invoke(Object first, Object second) {
        return g(first, second);
    }
}
