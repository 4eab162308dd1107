/*
 * Configures a LinearLayoutManager, built with a null context and no reverse layout, to
 * smooth-scroll with a CalendarSmoothScroller and to lay out extra space equal to the holder's
 * RecyclerView size before and after the visible area. The separate orientation field picks width
 * (0) or height (any other value) for that extra space.
 */
package unnamed;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public final class FixedSizeLinearLayoutManager extends LinearLayoutManager {

    public final RecyclerHolder owner;
    public final int orientation;

    public FixedSizeLinearLayoutManager(RecyclerHolder owner, int layoutOrientation, int orientation) {
        super(null, layoutOrientation, false);
        this.owner = owner;
        this.orientation = orientation;
    }

    @Override
    public final void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller linearSmoothScroller = new CalendarSmoothScroller(recyclerView.getContext());
        linearSmoothScroller.setTargetPosition(position);
        startSmoothScroll(linearSmoothScroller);
    }

    // Lays out one extra list size on each side
    @Override
    public final void calculateExtraLayoutSpace(RecyclerView.State state, int[] extraSpace) {
        RecyclerHolder holder = this.owner;
        View list = holder.recyclerView;
        // Example: a 1080 px wide list with orientation 0 gets extraSpace [1080, 1080]; any other
        // orientation copies the height into both slots.
        if (this.orientation == 0) {
            extraSpace[0] = list.getWidth();
            extraSpace[1] = holder.recyclerView.getWidth();
            return;
        }
        extraSpace[0] = list.getHeight();
        extraSpace[1] = holder.recyclerView.getHeight();
    }
}
