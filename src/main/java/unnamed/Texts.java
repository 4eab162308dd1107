package unnamed;

/** R8's outline of a two-part string concatenation. */
public final class Texts {

    private Texts() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
