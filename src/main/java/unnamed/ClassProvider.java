/*
 * Supplies a Class object through its single method, getTargetClass.
 */
package unnamed;

public interface ClassProvider {

    Class getTargetClass();
}
