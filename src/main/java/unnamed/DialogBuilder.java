/*
 * Collects dialog settings in a mutable DialogParams and turns them into an appcompat AlertDialog
 * on create. The setters write into params and return the builder so calls can be chained. A
 * title, message or button that was never set stays null and does not appear in the dialog. build
 * does the same as create, while show creates a dialog, shows it and returns it.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/** Builds the app's dialogs, androidx.appcompat AlertDialogs, from its public {@link #params}. */
public class DialogBuilder {

    public final DialogParams params;
    private final int themeResId;

    public DialogBuilder(Context context) {
        this(context, 0);
    }

    /** A theme of 0 takes the context theme's alertDialogTheme. */
    public DialogBuilder(Context context, int themeResId) {
        this.params = new DialogParams(context);
        this.themeResId = themeResId;
    }

    public DialogBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public DialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    /** The single button of a dialog, placed as the positive one. */
    public DialogBuilder setButton(CharSequence text, DialogInterface.OnClickListener listener) {
        // A later setPositiveButton call replaces this button, because both write the same two
        // fields.
        return setPositiveButton(text, listener);
    }

    public AlertDialog create() {
        DialogParams p = params;
        // view takes precedence over customView when both are set, and cancelable stays true
        // unless it was changed in DialogParams.
        return new AlertDialog.Builder(p.context, themeResId)
                .setTitle(p.title)
                .setMessage(p.message)
                .setView(p.view != null ? p.view : p.customView)
                .setPositiveButton(p.positiveButtonText, p.positiveButtonListener)
                .setNegativeButton(p.negativeButtonText, p.negativeButtonListener)
                .setNeutralButton(p.neutralButtonText, p.neutralButtonListener)
                .setCancelable(p.cancelable)
                .create();
    }

    public AlertDialog build() {
        return create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
