package unnamed;

/** appcompat's MenuItemImpl under its R8 name: {@code n} is the menu the item belongs to. */
public final class cf0 {

    public ze0 n;
}
