package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview's Adapter over RecyclerViewHolder.
 */
public abstract class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {
}
