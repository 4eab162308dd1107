package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/** What a {@link DialogBuilder} puts into its dialog. {@code view} and {@code customView} are both the content view. */
public final class DialogParams {

    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public View view;
    public View customView;
    public boolean cancelable = true;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence neutralButtonText;
    public DialogInterface.OnClickListener neutralButtonListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
