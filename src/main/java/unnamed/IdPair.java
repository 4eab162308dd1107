package unnamed;

/** Two values: a width and a height for a card's aspect ratio. */
public final class IdPair {
    public final Object a;
    public final Object b;

    public IdPair(Object a, Object b) {
        this.a = a;
        this.b = b;
    }
}
