/*
 * Mutable record of a RecyclerView view holder and its four edge coordinates.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public final class ViewLayoutInfo {

    public int top;
    public int left;
    public int bottom;
    public int right;
    public RecyclerView.ViewHolder layout;
}
