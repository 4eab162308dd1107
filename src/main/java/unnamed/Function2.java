package unnamed;

/**
 * Kotlin's two-argument function type as the app's coroutine blocks implement it (receiver and
 * continuation in, result out). Parameterized, because a SuspendLambda subclass may only inherit
 * Function with Object as its result type.
 */
public interface Function2 extends kotlin.jvm.functions.Function2<Object, Object, Object> {
}
