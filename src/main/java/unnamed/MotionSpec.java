/*
 * Holds per-property animations loaded from an animator resource, so a view can later build fresh
 * ObjectAnimators with the same values and timing. fromAttributes or loadFromResource inflate the
 * resource. fromAnimators splits each ObjectAnimator into its PropertyValuesHolder array, kept in
 * values, and an AnimTiming, kept in timings, both keyed by property name. createAnimator joins
 * the two back together for a given target. Equality and hashing look only at timings.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.Property;

import androidx.collection.SimpleArrayMap;

import java.util.ArrayList;

public final class MotionSpec {

    public final SimpleArrayMap<Object, Object> timings = new SimpleArrayMap<>(0);
    public final SimpleArrayMap<Object, Object> values = new SimpleArrayMap<>(0);

    /**
     * Returns null when the attribute is absent or holds resource id 0, which Android never
     * assigns to a real resource.
     */
    public static MotionSpec fromAttributes(Context context, TypedArray typedArray, int index) {
        if (typedArray.hasValue(index)) {
            int resourceId = typedArray.getResourceId(index, 0);
            if (resourceId != 0) {
                return loadFromResource(context, resourceId);
            }
        }
        return null;
    }

    /**
     * A single animator becomes a one-element list, while a set contributes its direct children.
     * Any exception here, including a non-ObjectAnimator child rejected by fromAnimators, returns
     * null.
     */
    public static MotionSpec loadFromResource(Context context, int resId) {
        try {
            Animator animator = AnimatorInflater.loadAnimator(context, resId);
            if (animator instanceof AnimatorSet) {
                return fromAnimators(((AnimatorSet) animator).getChildAnimations());
            }
            if (animator != null) {
                ArrayList arrayList = new ArrayList();
                arrayList.add(animator);
                return fromAnimators(arrayList);
            }
            return null;
        } catch (Exception e) {
            Integer.toHexString(resId);
            return null;
        }
    }

    /**
     * Throws on any entry that is not an ObjectAnimator. When two animators share a property name,
     * the later one replaces the earlier in both maps.
     */
    public static MotionSpec fromAnimators(ArrayList<Animator> animators) {
        MotionSpec motionSpec = new MotionSpec();
        int size = animators.size();
        for (int i = 0; i < size; i++) {
            Animator animator = animators.get(i);
            if (animator instanceof ObjectAnimator) {
                ObjectAnimator objectAnimator = (ObjectAnimator) animator;
                motionSpec.putProperty(objectAnimator.getPropertyName(), objectAnimator.getValues());
                String propertyName = objectAnimator.getPropertyName();
                long startDelay = objectAnimator.getStartDelay();
                long duration = objectAnimator.getDuration();
                TimeInterpolator interpolator = objectAnimator.getInterpolator();
                AnimTiming timing = new AnimTiming();
                // 0 and 1 (restart) are defaults that the animator's own repeat settings overwrite
                // just below.
                timing.repeatCount = 0;
                timing.repeatMode = 1;
                timing.delay = startDelay;
                timing.duration = duration;
                timing.interpolator = interpolator;
                timing.repeatCount = objectAnimator.getRepeatCount();
                timing.repeatMode = objectAnimator.getRepeatMode();
                motionSpec.timings.put(propertyName, timing);
            } else {
                throw new IllegalArgumentException("Animator must be an ObjectAnimator: " + animator);
            }
        }
        return motionSpec;
    }

    public final ObjectAnimator createAnimator(String property, Object target, Property<?, ?> translationProperty) {
        // Cloned holders keep running animators from sharing the stored PropertyValuesHolder
        // objects.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(target, clonePropertyValues(property));
        objectAnimator.setProperty(translationProperty);
        // Both lookups throw IllegalArgumentException if the property was not in the loaded
        // resource.
        getTiming(property).apply(objectAnimator);
        return objectAnimator;
    }

    public final PropertyValuesHolder[] clonePropertyValues(String property) {
        if (hasProperty(property)) {
            PropertyValuesHolder[] holders = (PropertyValuesHolder[]) values.get(property);
            PropertyValuesHolder[] copies = new PropertyValuesHolder[holders.length];
            for (int i = 0; i < holders.length; i++) {
                copies[i] = holders[i].clone();
            }
            return copies;
        }
        throw new IllegalArgumentException();
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof MotionSpec)) {
            return false;
        }
        // values is not compared, so two specs with identical timings but different end values
        // count as equal.
        return timings.equals(((MotionSpec) object).timings);
    }

    public final AnimTiming getTiming(String property) {
        if (this.timings.get(property) != null) {
            return (AnimTiming) this.timings.get(property);
        }
        throw new IllegalArgumentException();
    }

    public final boolean hasProperty(String property) {
        return values.get(property) != null;
    }

    public final void putProperty(String property, PropertyValuesHolder[] value) {
        values.put(property, value);
    }

    @Override
    public final int hashCode() {
        return timings.hashCode();
    }

    @Override
    public final String toString() {
        return "\n" + MotionSpec.class.getName() + "{" + Integer.toHexString(System.identityHashCode(this)) + " timings: " + this.timings + "}\n";
    }
}
