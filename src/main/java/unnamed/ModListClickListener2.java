package unnamed;

import android.view.View;

import com.galvavel.android.ModListActivity;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ModListClickListener2 implements View.OnClickListener {
    public final boolean installed;
    public final ModListActivity activity;
    public final View button;
    public final SessionStore mod;

    public ModListClickListener2(boolean installed, ModListActivity activity, View button, SessionStore mod) {
        this.installed = installed;
        this.activity = activity;
        this.button = button;
        this.mod = mod;
    }

    @Override
    public final void onClick(View view) {
        int i = ModListActivity.INITIAL_VALUE;
        // Installed mods open directly. Otherwise the button is disabled before launch to block
        // repeat taps, and this listener never enables it again.
        if (this.installed) {
            this.activity.openInstalled();
            return;
        }
        this.button.setEnabled(false);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CenterActionCoroutine(this.activity, this.mod, null, 3));
    }
}
