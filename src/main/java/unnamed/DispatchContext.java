package unnamed;

/** How a coroutine is started; DEFAULT schedules it on its dispatcher at once (kotlinx's CoroutineStart.DEFAULT). */
public enum DispatchContext {
    DEFAULT
}
