package unnamed;

import android.content.Context;

/** The dialog {@link DialogBuilder} creates; its message can be read back and changed while shown. */
public class AlertDialog2 extends n5 {

    private CharSequence message;

    public AlertDialog2(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CharSequence getMessage() {
        return message;
    }

    @Override
    public void setMessage(CharSequence message) {
        this.message = message;
        super.setMessage(message);
    }
}
