package unnamed;

import androidx.activity.result.ActivityResultCallback;

/**
 * An activity-result callback. Implementations override the result method under either of the
 * names the app uses, {@link #onPicked} or {@link #onResult}.
 */
public interface Callback extends ActivityResultCallback<Object> {

    default void onPicked(Object result) {
    }

    default void onResult(Object result) {
    }

    @Override
    default void onActivityResult(Object result) {
        // Both run on every result, so an implementation should override only one of them.
        onPicked(result);
        onResult(result);
    }
}
