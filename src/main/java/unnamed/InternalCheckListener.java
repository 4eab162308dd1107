package unnamed;

/**
 * Stand-in for material's MaterialCheckable.OnCheckedChangeListener that ties a chip to its group.
 */
public interface InternalCheckListener {
}
