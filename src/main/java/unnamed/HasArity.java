package unnamed;

/** A function object that knows its number of parameters (Kotlin's FunctionBase). */
public interface HasArity {

    int getArity();
}
