package unnamed;

/** Result helpers under another name R8 left; see {@link ResultHelper}. */
public final class Results extends ResultHelper {

    private Results() {
    }
}
