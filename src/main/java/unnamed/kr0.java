package unnamed;

/**
 * Kotlin's Ref.ObjectRef under its R8 name. The code creates it as {@link ValueHolder} and
 * reads its element as {@code value}.
 */
public class kr0 {
}
