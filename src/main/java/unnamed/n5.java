package unnamed;

import android.content.Context;
import android.widget.Button;

/** A {@link ModalDialog} whose buttons are reached by {@link #f(int)}. */
public class n5 extends ModalDialog {

    protected n5(Context context, int themeResId) {
        super(context, themeResId);
    }

    /** The button for a DialogInterface.BUTTON_* constant, once the dialog is shown. */
    public final Button f(int whichButton) {
        return getButton(whichButton);
    }
}
