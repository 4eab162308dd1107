package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

/**
 * Base of every screen but the notice page. Registers activity-result launchers with the
 * callback first and the contract second, and hands the night mode chosen through
 * {@link ThemeDelegate#defaultNightMode} to AppCompat before the screen is created.
 */
public class ThemedActivity extends AppCompatActivity {

    /**
     * The arguments are in the reverse of registerForActivityResult's order. This must be called
     * before the screen is started.
     */
    public final ResultLauncher registerForResult(Callback callback, ResultContract contract) {
        return new ResultLauncher(registerForActivityResult(contract, callback));
    }

    public final ResultLauncher registerResultLauncher(Callback callback, ResultContract contract) {
        return registerForResult(callback, contract);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // AppCompat keeps the real default mode; setting it also re-applies it to live screens.
        if (AppCompatDelegate.getDefaultNightMode() != ThemeDelegate.defaultNightMode) {
            AppCompatDelegate.setDefaultNightMode(ThemeDelegate.defaultNightMode);
        }
        // Runs after the mode is set, so the screen is created under the chosen mode.
        super.onCreate(savedInstanceState);
    }
}
