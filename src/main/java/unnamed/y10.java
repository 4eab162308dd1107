package unnamed;

/**
 * Kotlin's Function3 under its R8 name, with {@code c} as {@code invoke}: the onCancellation
 * callback of a cancellable resume (cause, resumed value, coroutine context).
 */
public interface y10 extends kotlin.jvm.functions.Function3<Object, Object, Object, Object> {

    Object c(Throwable cause, Object value, Object context);

    @Override
    default Object invoke(Object cause, Object value, Object context) {
        return c((Throwable) cause, value, context);
    }
}
