package unnamed;

import com.galvavel.android.CostumeCenterActivity;

/** The costume preview's name for {@link ModItemClickListener}. */
public final class RetryClickListener extends ModItemClickListener {
    public RetryClickListener(CostumeCenterActivity activity, String imageUrl, int kind) {
        super(activity, imageUrl, kind);
    }
}
