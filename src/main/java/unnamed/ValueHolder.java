package unnamed;

/** A mutable reference captured by a lambda (Kotlin's Ref.ObjectRef): {@code value} is the element. */
public final class ValueHolder {

    public Object value;

    /** classId is R8's id of the merged class; nothing depends on it. */
    public ValueHolder(int classId) {
    }
}
