package unnamed;

/**
 * Stand-in for the Glide Resource a Transformation receives and returns.
 */
public interface ResourceHandle extends ReleasableResource {
}
