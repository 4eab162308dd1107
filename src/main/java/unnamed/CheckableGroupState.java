package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for material's CheckableGroup (its check/uncheck are private): the checked chip ids.
 */
public final class CheckableGroupState {
    public final Set<Integer> checkedIds = new HashSet<>();
    public boolean singleSelection;
    public boolean selectionRequired;
    public Runnable onCheckedStateChange;

    /** True when the chip was not checked before. */
    public boolean check(Chip chip) {
        int id = chip.getId();
        // Checking an already checked chip changes nothing and reports false.
        if (this.checkedIds.contains(id)) {
            return false;
        }
        // With single selection only one id is kept: the new one replaces any other.
        if (this.singleSelection) {
            this.checkedIds.clear();
        }
        this.checkedIds.add(id);
        return true;
    }

    /** Refuses to uncheck the last checked chip when a selection is required. */
    public boolean uncheck(Chip chip, boolean selectionRequired) {
        int id = chip.getId();
        if (!this.checkedIds.contains(id)) {
            return false;
        }
        if (selectionRequired && this.checkedIds.size() == 1) {
            // Puts the chip back to checked, so the view matches checkedIds.
            chip.setChecked(true);
            return false;
        }
        this.checkedIds.remove(id);
        return true;
    }

    public void notifyCheckedChanged() {
        if (this.onCheckedStateChange != null) {
            this.onCheckedStateChange.run();
        }
    }
}
