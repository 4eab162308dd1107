/*
 * Integer linear interpolation with the fraction before the end: lerp(0, 0.5f, 10) gives 5.
 */
package unnamed;

import com.google.android.material.animation.AnimationUtils;

public final class AnimationMath {
    private AnimationMath() {
    }

    public static int lerp(int start, float fraction, int end) {
        return AnimationUtils.lerp(start, end, fraction);
    }
}
