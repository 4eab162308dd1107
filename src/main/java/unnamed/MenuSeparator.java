package unnamed;

/**
 * Stand-in for material's NavigationMenuSeparatorItem: a divider between menu groups.
 */
public final class MenuSeparator {
}
