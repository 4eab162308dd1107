/*
 * Walks text backwards from position, returning each preceding code point's directionality and
 * moving the position before it. A surrogate pair counts as one code point and moves back two
 * chars. Chars below 0x700 (1792) are read from a table filled once when the class loads.
 */
package unnamed;

public final class ReverseBidiIterator {

    public static final byte[] BIDI_TYPES = new byte[1792];
    public final CharSequence text;
    public final int length;
    public int position;
    public char lastChar;

    public ReverseBidiIterator(CharSequence charSequence) {
        this.text = charSequence;
        this.length = charSequence.length();
    }

    /**
     * position starts at 0, so it must be set above 0 before the first call, or charAt(-1) throws.
     */
    public final byte previousDirectionality() {
        this.lastChar = this.text.charAt(this.position - 1);
        if (Character.isLowSurrogate(this.lastChar)) {
            int codePoint = Character.codePointBefore(this.text, this.position);
            this.position -= Character.charCount(codePoint);
            return Character.getDirectionality(codePoint);
        }
        this.position--;
        char c = this.lastChar;
        return c < '\u0700' ? BIDI_TYPES[c] : Character.getDirectionality(c);
    }

    static {
        for (int i = 0; i < 1792; i++) {
            BIDI_TYPES[i] = Character.getDirectionality(i);
        }
    }
}
