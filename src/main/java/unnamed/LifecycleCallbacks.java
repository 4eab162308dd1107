package unnamed;

import com.bumptech.glide.manager.LifecycleListener;

/**
 * A Glide LifecycleListener (onStart, onStop, onDestroy).
 */
public interface LifecycleCallbacks extends LifecycleListener {
}
