/*
 * Declares a callback that receives an int index together with an object.
 */
package unnamed;

public interface IndexedCallback {
    void onItem(int i, Object obj);
}
