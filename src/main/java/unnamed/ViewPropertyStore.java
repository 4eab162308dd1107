/*
 * Keeps per-view maps from a string key to a float array and reads back the first element of an
 * array.
 */
package unnamed;

import android.view.View;

import java.util.HashMap;

public final class ViewPropertyStore {

    public final HashMap viewValues;

    /**
     * Every value of i creates the same empty viewValues map.
     */
    public ViewPropertyStore(int i) {
        switch (i) {
            case 1:
                this.viewValues = new HashMap();
                break;
            case 2:
                this.viewValues = new HashMap();
                new HashMap();
                break;
            case 3:
                this.viewValues = new HashMap();
                break;
            case 4:
                this.viewValues = new HashMap();
                break;
            default:
                this.viewValues = new HashMap();
                break;
        }
    }

    public static final PropertyFactory sharedFactory = new PropertyFactory(1);

    /**
     * Returns NaN when the view has no entry or when the key is missing, null or maps to an empty
     * array; otherwise it returns values[0], so {0.5f, 1f} gives 0.5. Callers can test the result
     * with Float.isNaN.
     */
    public float getValue(View view, String key) {
        float[] values;
        HashMap hashMap = this.viewValues;
        if (!hashMap.containsKey(view)) {
            return Float.NaN;
        }
        HashMap viewMap = (HashMap) hashMap.get(view);
        return (viewMap == null || !viewMap.containsKey(key) || (values = (float[]) viewMap.get(key)) == null || values.length <= 0) ? Float.NaN : values[0];
    }
}
