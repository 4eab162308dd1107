/*
 * Wraps a Java Class as a ClassProvider value whose identity is the wrapped class.
 */
package unnamed;

public final class ClassReference implements ClassProvider {

    public final Class jClass;

    public ClassReference(Class cls) {
        this.jClass = cls;
    }

    @Override 
    public final Class getTargetClass() {
        return this.jClass;
    }

    @Override
    public final boolean equals(Object obj) {
        // Two references are equal only when they wrap equal classes, and hashCode uses the same
        // class, so equal references hash alike in maps and sets.
        if (obj instanceof ClassReference) {
            Class cls = ((ClassReference) obj).jClass;
            if (this.jClass.equals(cls)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.jClass.hashCode();
    }

    @Override
    public final String toString() {
        return this.jClass + " (Kotlin reflection is not available)";
    }
}
