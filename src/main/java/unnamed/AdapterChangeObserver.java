package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview's AdapterDataObserver.
 */
public abstract class AdapterChangeObserver extends RecyclerView.AdapterDataObserver {
}
