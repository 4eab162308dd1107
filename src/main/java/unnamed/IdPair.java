package unnamed;

/** Two values: a width and a height for a card's aspect ratio. */
public final class IdPair {
    public final Object width;
    public final Object height;

    public IdPair(Object width, Object height) {
        this.width = width;
        this.height = height;
    }
}
