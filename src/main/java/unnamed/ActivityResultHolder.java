package unnamed;

import android.content.Intent;

import androidx.activity.result.ActivityResult;

/** The result that {@code new ResultContract(7)} delivers: a started activity's code and data. */
public final class ActivityResultHolder {

    /**
     * Holds a started activity's result: its code and data.
     */
    public final ActivityResult result;

    public ActivityResultHolder(ActivityResult result) {
        this.result = result;
    }

    public int getResultCode() {
        return result.getResultCode();
    }

    /**
     * Null when the activity returned no data.
     */
    public Intent getData() {
        return result.getData();
    }
}
