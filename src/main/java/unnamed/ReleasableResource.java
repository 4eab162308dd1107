package unnamed;

/**
 * Stand-in for Glide's Resource.
 */
public interface ReleasableResource {
    Object get();

    Class getResourceClass();

    int getSize();

    void recycle();
}
