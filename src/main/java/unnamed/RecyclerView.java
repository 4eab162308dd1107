/*
 * Extends androidx's RecyclerView with public adapter-update state that a data observer outside
 * the library package can read and set. The attached and fixed-size flags mirror the overridden
 * callbacks. assertNotInLayoutOrScroll and processDataSetCompletelyChanged act only on these
 * fields, not on the base class's own state.
 */
package unnamed;

import android.content.Context;

/**
 * recyclerview's RecyclerView with the adapter-update state that is package-private there,
 * under the names the copied data observer uses.
 */
public class RecyclerView extends androidx.recyclerview.widget.RecyclerView {
    public static final int[] NESTED_SCROLLING_ATTRS = {android.R.attr.nestedScrollingEnabled};

    public final State mState = new State();
    public final UpdateOpHelper mAdapterHelper = new UpdateOpHelper();
    /**
     * The runnable is built with this view so it can reach the view's state; each view creates it
     * once.
     */
    public final ChildViewsUpdater mUpdateChildViewsRunnable = new ChildViewsUpdater(this);
    public boolean mHasFixedSize;
    public boolean mIsAttached;
    public boolean mAdapterUpdateDuringMeasure;
    public boolean mDataSetHasChangedAfterLayout;
    public boolean mDispatchItemsChangedEvent;
    public int mLayoutOrScrollCounter;

    public RecyclerView(Context context) {
        super(context);
    }

    /** The layout state the observer marks as structurally changed. */
    public static final class State {
        public boolean mStructureChanged;
    }

    public void assertNotInLayoutOrScroll(String message) {
        // Any positive counter throws; a null message falls back to the default text.
        if (this.mLayoutOrScrollCounter > 0) {
            throw new IllegalStateException(message != null ? message
                    : "Cannot call this method while RecyclerView is computing a layout or scrolling");
        }
    }

    public void processDataSetCompletelyChanged(boolean dispatchItemsChanged) {
        // The OR keeps an earlier request to dispatch the event: once true, a later call that
        // passes false leaves it true.
        this.mDispatchItemsChangedEvent |= dispatchItemsChanged;
        this.mDataSetHasChangedAfterLayout = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // mIsAttached follows window attachment and is cleared again in onDetachedFromWindow.
        this.mIsAttached = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.mIsAttached = false;
    }

    @Override
    public void setHasFixedSize(boolean hasFixedSize) {
        super.setHasFixedSize(hasFixedSize);
        // Kept in step with the value handed to the base class so the observer can read it here.
        this.mHasFixedSize = hasFixedSize;
    }
}
