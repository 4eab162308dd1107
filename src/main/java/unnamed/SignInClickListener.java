package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.galvavel.android.AuthActivity;
import com.galvavel.android.ModListActivity;

/** The "ĐĂNG NHẬP" button of the login prompt: opens the sign-in screen for a real account. */
public final class SignInClickListener implements DialogInterface.OnClickListener {
    public final ModListActivity activity;
    public final int kind;

    public SignInClickListener(ModListActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both kind and which are ignored, so every button with this listener opens the forced
        // sign-in.
        activity.startActivity(new Intent(activity, AuthActivity.class).putExtra("force_login", true));
    }
}
