package unnamed;

/** kotlinx.coroutines' launch under another name R8 left; see {@link CoroutineLauncher}. */
public final class BuildersKt extends CoroutineLauncher {

    private BuildersKt() {
    }
}
