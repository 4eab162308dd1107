package unnamed;

public interface ResourceTransformation {
    /**
     * Returns a transformed resource; the shown implementation returns the input.
     */
    ResourceHandle transform(ResourceHandle resource, EncodeOptions encodeOptions);
}
