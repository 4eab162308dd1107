package unnamed;

import android.os.SystemClock;
import android.widget.Button;

import com.galvavel.android.NoticeActivity;

import honghac.mod.com.R;

/**
 * Countdown of the notice's action button (id 13): shows the seconds left until unlockAt and
 * re-posts itself each second; at zero the button is enabled.
 */
public final class ActivityRunnable implements Runnable {
    public final int id;
    public final NoticeActivity activity;

    public ActivityRunnable(int id, NoticeActivity activity) {
        this.id = id;
        this.activity = activity;
    }

    @Override
    public void run() {
        Button button = activity.actionButton;
        // Without a button the countdown stops, because nothing posts the task again.
        if (button == null) {
            return;
        }
        long left = activity.unlockAt - SystemClock.elapsedRealtime();
        if (left > 0) {
            // Rounded up: 5.2 s left shows 6.
            button.setText(activity.getString(R.string.notice_wait, (int) ((left + 999) / 1000)));
            // The next tick lands on the second boundary: 5.2 s left waits 200 ms, then shows 5
            // and waits 1000.
            long untilNextSecond = left % 1000;
            activity.handler.postDelayed(this, untilNextSecond == 0 ? 1000 : untilNextSecond);
            return;
        }
        // Enabling is only for show; ActionClickListener checks unlockAt again.
        button.setText(R.string.notice_continue);
        button.setEnabled(true);
        button.setClickable(true);
    }
}
