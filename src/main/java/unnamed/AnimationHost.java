package unnamed;

/**
 * Holds the object that is told when its animation starts and ends.
 */
public final class AnimationHost {
    /**
     * Nothing in this class sets target.
     */
    public Animating target;

    public interface Animating {
        void setAnimating(boolean animating);
    }
}
