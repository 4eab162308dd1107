package unnamed;

/** R8's outline of a three-part string concatenation. */
public final class yx0 {

    private yx0() {
    }

    public static String q(String first, String second, String third) {
        return first + second + third;
    }
}
