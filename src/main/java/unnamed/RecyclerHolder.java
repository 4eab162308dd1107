package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Stand-in for material's MaterialCalendar as its layout manager reads it: the month list.
 */
public final class RecyclerHolder {
    /**
     * Public and unset until something assigns the month list.
     */
    public RecyclerView recyclerView;
}
