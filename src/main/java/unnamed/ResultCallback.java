/*
 * Declares a callback with two outcomes: one method for an Exception and one for a success value.
 */
package unnamed;

public interface ResultCallback {
    void onError(Exception exc);

    void onSuccess(Object obj);
}
