package unnamed;

import android.view.View;

/**
 * Stand-in for material's ClearTextEndIconDelegate: the end icon it animates.
 */
public class IconDelegate extends ClearIconDelegate {
    public View iconView;
}
