package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * material's Chip with its two check listeners (private there) as j (the group's internal
 * listener) and i (the user's listener).
 */
public class Chip extends com.google.android.material.chip.Chip {
    public InternalCheckListener j;
    public CompoundButton.OnCheckedChangeListener i;

    public Chip(Context context) {
        super(context);
    }
}
