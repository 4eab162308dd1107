package unnamed;

/**
 * Stand-in for recyclerview's update-child-views runnable: lays the list out again while adapter
 * updates are queued.
 */
public final class ChildViewsUpdater implements Runnable {
    public final RecyclerView recyclerView;

    public ChildViewsUpdater(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void run() {
        // With nothing queued there is nothing new to show, so no layout pass is requested.
        if (this.recyclerView.mAdapterHelper.hasPendingUpdates()) {
            this.recyclerView.requestLayout();
        }
    }
}
