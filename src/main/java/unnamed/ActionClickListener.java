/*
 * Handles taps on the notice's continue button: a tap before the notice's unlock time passes is
 * ignored, and a later one sets RESULT_OK and closes the notice.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import com.galvavel.android.NoticeActivity;

/** The notice's continue button (id 6): once unlocked it closes the notice with RESULT_OK. */
public final class ActionClickListener implements View.OnClickListener {
    public final int id;
    public final Button button;
    public final NoticeActivity activity;

    public ActionClickListener(int id, Button button, NoticeActivity activity) {
        this.id = id;
        this.button = button;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This check and the countdown both compare unlockAt with elapsedRealtime, so an early tap
        // simply falls through.
        if (SystemClock.elapsedRealtime() < activity.unlockAt) {
            return;
        }
        activity.setResult(Activity.RESULT_OK);
        activity.finishSafely();
    }
}
