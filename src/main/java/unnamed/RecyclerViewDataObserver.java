/*
 * Reacts to adapter change notifications by updating state on its RecyclerView. A full change
 * marks the structure as changed and requests a layout, unless updates are already pending. A
 * range change adds an update op to the adapter helper and schedules it once. Both handlers first
 * call assertNotInLayoutOrScroll.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView.AdapterDataObserver;

import java.util.ArrayList;
import java.util.WeakHashMap;

public final class RecyclerViewDataObserver extends AdapterDataObserver {
    public final RecyclerView recyclerView;

    public RecyclerViewDataObserver(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onChanged() {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.assertNotInLayoutOrScroll(null);
        recyclerView.mState.mStructureChanged = true;
        recyclerView.processDataSetCompletelyChanged(true);
        if (!recyclerView.mAdapterHelper.hasPendingUpdates()) {
            recyclerView.requestLayout();
        }
    }

    @Override
    public final void onItemRangeChanged(int i, int i2) {
        RecyclerView recyclerView = this.recyclerView;
        recyclerView.assertNotInLayoutOrScroll(null);
        UpdateOpHelper helper = recyclerView.mAdapterHelper;
        ArrayList pendingUpdates = (ArrayList) helper.pendingUpdates;
        // Ranges with a count of zero or less are ignored.
        if (i2 >= 1) {
            // Queue an update op (type 4) and schedule processing when it is the first pending one.
            pendingUpdates.add(helper.obtainUpdateOp(4, i, i2));
            helper.existingUpdateTypes |= 4;
            if (pendingUpdates.size() == 1) {
                int[] iArr = RecyclerView.NESTED_SCROLLING_ATTRS;
                // With a fixed size and an attached view, the update is posted to the next
                // animation frame. Otherwise a layout is requested with
                // mAdapterUpdateDuringMeasure set, so the update is handled during measure.
                if (recyclerView.mHasFixedSize && recyclerView.mIsAttached) {
                    ChildViewsUpdater updater = recyclerView.mUpdateChildViewsRunnable;
                    WeakHashMap animators = ViewCompatState.propertyAnimators;
                    recyclerView.postOnAnimation(updater);
                    return;
                }
                recyclerView.mAdapterUpdateDuringMeasure = true;
                recyclerView.requestLayout();
            }
        }
    }
}
