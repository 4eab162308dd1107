package unnamed;

/**
 * Stand-in for Tink's KeyStatus.
 */
public enum KeyState {
    ENABLED,
    DISABLED,
    DESTROYED
}
