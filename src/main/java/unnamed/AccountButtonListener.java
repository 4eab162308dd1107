package unnamed;

import android.view.View;

import com.galvavel.android.ModListActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

/**
 * The account button's tap: opens sign-in, or logs out in the background.
 */
public final class AccountButtonListener implements View.OnClickListener {
    public final boolean needsLogin;
    public final ModListActivity activity;
    public final View button;
    public final SessionStore store;

    /**
     * needsLogin is fixed here, so the listener has to be replaced when the sign-in state changes.
     */
    public AccountButtonListener(boolean needsLogin, ModListActivity activity, View button, SessionStore store) {
        this.needsLogin = needsLogin;
        this.activity = activity;
        this.button = button;
        this.store = store;
    }

    @Override
    public final void onClick(View view) {
        // Without a signed-in account the sign-in screen opens. Otherwise the button is disabled
        // before the logout to block repeat taps, and this listener never enables it again.
        if (this.needsLogin) {
            this.activity.openSignIn();
            return;
        }
        this.button.setEnabled(false);
        // Runs in the activity's lifecycleScope, so the work is cancelled if the screen is
        // destroyed first.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CenterActionCoroutine(this.activity, this.store, null, 3));
    }
}
