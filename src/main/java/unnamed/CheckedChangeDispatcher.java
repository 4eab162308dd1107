/*
 * Routes checked-state changes by kind: 0 treats the target as a Chip, updating its group and then
 * its own listener; 1 passes the state to the mod-list screen and any other value to the settings
 * screen through ScreenStatics.onSwitchChanged. The target must match its kind, or the cast throws
 * ClassCastException.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.CompoundButton;

import com.galvavel.android.ModListActivity;
import com.galvavel.android.SettingsActivity;
import com.google.android.material.internal.MaterialCheckable;

public final class CheckedChangeDispatcher implements CompoundButton.OnCheckedChangeListener {

    public final int kind;
    public final KeyEvent.Callback target;

    public CheckedChangeDispatcher(KeyEvent.Callback target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                Chip chip = (Chip) this.target;
                MaterialCheckable.OnCheckedChangeListener internalListener = chip.onCheckedChangeListenerInternal;
                boolean changed = false;
                if (internalListener != null) {
                    // The group is read from the internal listener's value field; check and
                    // uncheck report whether anything changed, and group listeners hear only about
                    // real changes.
                    CheckableGroupState group = (CheckableGroupState) ((DiskEntry) internalListener).value;
                    if (isChecked) {
                        changed = group.check(chip);
                    } else {
                        // Unchecking passes the group's selectionRequired flag along with the
                        // chip.
                        changed = group.uncheck(chip, group.selectionRequired);
                    }
                    if (changed) {
                        group.notifyCheckedChanged();
                    }
                }
                // The chip's own listener runs after the group update, whether or not the group
                // changed.
                CompoundButton.OnCheckedChangeListener onCheckedChangeListener = chip.onCheckedChangeListener;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(buttonView, isChecked);
                    break;
                }
                break;
            case 1:
                // getClass() throws NullPointerException on a null button, acting as a null check.
                buttonView.getClass();
                ScreenStatics.onSwitchChanged((ModListActivity) this.target, isChecked);
                break;
            default:
                buttonView.getClass();
                ScreenStatics.onSwitchChanged((SettingsActivity) this.target, isChecked);
                break;
        }
    }
}
