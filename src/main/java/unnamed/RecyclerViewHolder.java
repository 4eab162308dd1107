package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * recyclerview's ViewHolder.
 */
public abstract class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
