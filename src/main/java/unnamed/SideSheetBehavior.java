package unnamed;

import android.view.View;

/**
 * material's SideSheetBehavior with its sheet delegate (private there) as a public field; a right
 * sheet unless set otherwise.
 */
public class SideSheetBehavior<V extends View> extends com.google.android.material.sidesheet.SideSheetBehavior<V> {
    /**
     * false means the right edge. Replace it for a left sheet.
     */
    public SheetEdgeDelegate sheetDelegate = new SheetEdgeDelegate(false);
}
