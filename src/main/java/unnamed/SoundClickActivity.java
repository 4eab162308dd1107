/*
 * Base activity that plays a click sound on real taps. dispatchTouchEvent records the clickable
 * view under a down event, marks the gesture as moved once it leaves the touch slop, and on up
 * counts a click only if the same still-pressed view is under the finger. After normal dispatch it
 * plays a shared SoundPool sound when the preference allows, at most once per 150 ms. onCreate
 * applies the saved dark-mode setting to all live theme delegates before the activity is created,
 * and onResume reports to ScreenStatics.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import kotlin.Lazy;
import kotlin.LazyKt;

public abstract class SoundClickActivity extends ThemedActivity {

    public final Lazy touchSlop = LazyKt.lazy(new SlopSource(this, 0));
    public View pressedView;
    public float touchDownX;
    public float touchDownY;
    public boolean touchMoved;

    // Returns the topmost visible, enabled and clickable view under the screen point
    public static View findTouchedView(View view, int x, int y) {
        View child;
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect rect = new Rect(location[0], location[1], view.getWidth() + location[0], view.getHeight() + location[1]);
        if (rect.contains(x, y) && view.getVisibility() == View.VISIBLE) {
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                int childIndex = viewGroup.getChildCount() - 1;
                // Children are searched last to first, so the one drawn on top wins, and a
                // matching descendant is preferred over its parent.
                while (-1 < childIndex) {
                    child = viewGroup.getChildAt(childIndex);
                    if (child.getVisibility() == View.VISIBLE) {
                        View touchedView = findTouchedView(child, x, y);
                        if (touchedView != null) {
                            return touchedView;
                        }
                    }
                    childIndex--;
                }
            }
            // A view is returned only when no child matched; a disabled clickable view yields
            // null, leaving its parent as the next candidate.
            if (view.isClickable() || view.hasOnClickListeners()) {
                if (view.isEnabled()) {
                    return view;
                }
            }
        }
        return null;
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        ev.getClass();
        int actionMasked = ev.getActionMasked();
        // Down and move fall through to the normal dispatch below.
        if (actionMasked != MotionEvent.ACTION_DOWN) {
            if (actionMasked != MotionEvent.ACTION_UP) {
                if (actionMasked != MotionEvent.ACTION_MOVE) {
                    if (actionMasked == MotionEvent.ACTION_CANCEL) {
                        this.pressedView = null;
                        this.touchMoved = false;
                    }
                } else {
                    // Squared distance is compared with squared slop, avoiding a square root.
                    // Example: slop 8 and a move of 6 by 6 give 72 > 64, so the gesture counts as
                    // moved.
                    float dx = ev.getRawX() - this.touchDownX;
                    float dy = ev.getRawY() - this.touchDownY;
                    float slop = ((Number) this.touchSlop.getValue()).intValue();
                    if ((dy * dy) + (dx * dx) > slop * slop) {
                        this.touchMoved = true;
                    }
                }
            } else {
                View view = this.pressedView;
                boolean releasedOnSameView;
                if (view != null) {
                    View decorView = getWindow().getDecorView();
                    decorView.getClass();
                    // The view under the release point is found again and must be the same object
                    // recorded on down.
                    releasedOnSameView = view == findTouchedView(decorView, (int) ev.getRawX(), (int) ev.getRawY());
                } else {
                    releasedOnSameView = false;
                }
                // The click test is computed before the event is dispatched, so the pressed state
                // checked is the one from before up handling.
                boolean isClick = !this.touchMoved && releasedOnSameView && view != null && view.isPressed();
                // A click sound also needs the dispatch to report the event as handled.
                boolean handled = super.dispatchTouchEvent(ev);
                // State is cleared after every up, click or not.
                this.pressedView = null;
                this.touchMoved = false;
                if (isClick && handled && getSharedPreferences("AppPrefs", MODE_PRIVATE).getBoolean("sound_enabled", true)) {
                    long currentTimeMillis = System.currentTimeMillis();
                    // Plays the click sound at most once every 150 ms
                    if (currentTimeMillis - ScreenStatics.lastClickTime >= 150) {
                        ScreenStatics.lastClickTime = currentTimeMillis;
                        // The pool is built once and kept in ScreenStatics, shared by all
                        // activities of this kind.
                        if (ScreenStatics.clickSoundPool == null) {
                            Context applicationContext = getApplicationContext();
                            applicationContext.getClass();
                            if (ScreenStatics.clickSoundPool == null) {
                                // At most 5 sounds play at the same time.
                                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME).setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).build();
                                ScreenStatics.clickSoundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
                                try {
                                    int identifier = applicationContext.getResources().getIdentifier("click", "raw", applicationContext.getPackageName());
                                    // getIdentifier returns 0 when no raw resource named "click"
                                    // exists; then nothing is loaded and clickSoundId stays
                                    // unchanged.
                                    if (identifier != 0) {
                                        SoundPool soundPool = ScreenStatics.clickSoundPool;
                                        if (soundPool != null) {
                                            soundPool.setOnLoadCompleteListener(new ClickSoundLoadListener());
                                        }
                                        SoundPool loadingPool = ScreenStatics.clickSoundPool;
                                        // SoundPool.load works asynchronously; clickSoundLoaded is
                                        // not set here, only checked below.
                                        ScreenStatics.clickSoundId = loadingPool != null ? loadingPool.load(applicationContext, identifier, 1) : 0;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The sound plays only once clickSoundLoaded is set and a non-zero sound
                        // id is known.
                        if (ScreenStatics.clickSoundLoaded) {
                            int soundId = ScreenStatics.clickSoundId;
                            if (soundId != 0) {
                                SoundPool soundPool2 = ScreenStatics.clickSoundPool;
                                if (soundPool2 != null) {
                                    soundPool2.play(soundId, 1.0f, 1.0f, 1, 0, 1.0f);
                                }
                            }
                        }
                    }
                }
                return handled;
            }
        } else {
            View decorView2 = getWindow().getDecorView();
            decorView2.getClass();
            this.pressedView = findTouchedView(decorView2, (int) ev.getRawX(), (int) ev.getRawY());
            this.touchDownX = ev.getRawX();
            this.touchDownY = ev.getRawY();
            this.touchMoved = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        int nightMode = getSharedPreferences("AppPrefs", MODE_PRIVATE).getInt("dark_mode", -1);
        // Only the values -1 to 3 are applied; any other stored value leaves the mode unchanged,
        // and an equal value skips the update.
        if ((nightMode == -1 || nightMode == 0 || nightMode == 1 || nightMode == 2 || nightMode == 3)
                && ThemeDelegate.defaultNightMode != nightMode) {
            ThemeDelegate.defaultNightMode = nightMode;
            synchronized (ThemeDelegate.delegatesLock) {
                WeakRefSet delegates = ThemeDelegate.activeDelegates;
                delegates.getClass();
                WeakRefSetIterator iterator = new WeakRefSetIterator(delegates);
                // Delegates are held weakly; cleared references come back null and are skipped,
                // and the loop runs under delegatesLock.
                while (iterator.hasNext()) {
                    ThemeDelegate delegate = iterator.next().get();
                    if (delegate != null) {
                        ThemeDelegateImpl delegateImpl = (ThemeDelegateImpl) delegate;
                        delegateImpl.applyDayNight(true, true);
                    }
                }
            }
        }
        // The mode is set before super.onCreate, so this activity starts with it.
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        ScreenStatics.onActivityResumed(this);
    }
}
