package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

import com.google.android.material.internal.MaterialCheckable;

/**
 * material's Chip with its two check listeners (private there) as public fields: the group's
 * internal listener and the user's listener.
 */
public class Chip extends com.google.android.material.chip.Chip {
    public MaterialCheckable.OnCheckedChangeListener<com.google.android.material.chip.Chip> onCheckedChangeListenerInternal;
    /**
     * Kept apart from the internal listener, so setting one does not replace the other.
     */
    public CompoundButton.OnCheckedChangeListener onCheckedChangeListener;

    public Chip(Context context) {
        super(context);
    }
}
