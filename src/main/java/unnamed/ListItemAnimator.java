package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * recyclerview's ItemAnimator with the running change animations that DefaultItemAnimator keeps
 * package-private.
 */
public abstract class ListItemAnimator extends RecyclerView.ItemAnimator {
    /**
     * Raw list of the change animations still running.
     */
    public final ArrayList runningAnimations = new ArrayList();

    public void dispatchFinished(RecyclerView.ViewHolder holder) {
        dispatchAnimationFinished(holder);
    }

    /** Reports the end of all animations once none is running. */
    public void dispatchIfDone() {
        // isRunning decides, so calling this early does nothing and every finishing animation may
        // call it.
        if (!isRunning()) {
            dispatchAnimationsFinished();
        }
    }
}
