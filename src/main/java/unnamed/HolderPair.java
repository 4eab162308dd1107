package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for recyclerview's DefaultItemAnimator.ChangeInfo: the old and the new holder.
 */
public final class HolderPair {
    public RecyclerView.ViewHolder first;
    public RecyclerView.ViewHolder second;
}
