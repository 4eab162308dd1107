package unnamed;

/**
 * Stand-in for Glide's DataRewinder, built per item by an ItemTypeBinder.
 */
public interface ItemHolder {
}
