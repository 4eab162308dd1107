package unnamed;

/**
 * Stand-in for material's textfield EndIconDelegate.
 */
public abstract class ClearIconDelegate {
}
