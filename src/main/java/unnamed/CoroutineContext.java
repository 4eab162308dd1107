package unnamed;

/** A coroutine context (kotlin.coroutines.CoroutineContext) as the Java code declares it. */
public interface CoroutineContext extends kotlin.coroutines.CoroutineContext {
}
