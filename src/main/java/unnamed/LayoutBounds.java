/*
 * Reads optional edge bounds and a layout reference from XML attributes, then tests points against
 * those bounds. The constructor looks only at attributes that are actually set. Index 0 is a
 * resource id, which is inflated into a LayoutHolder when it names a layout, and indices 1 to 4
 * are dimensions. An edge that is never set stays NaN, and contains() treats it as unbounded.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutBounds {
    public float left;
    public LayoutHolder layoutHolder;
    public int layoutResId;
    public float top;
    public float right;
    public float bottom;

    public LayoutBounds(Context context, XmlResourceParser xmlResourceParser) {
        // NaN means no limit on that edge. contains() skips any NaN edge.
        left = Float.NaN;
        top = Float.NaN;
        right = Float.NaN;
        bottom = Float.NaN;
        // -1 stays the value when no resource attribute is given.
        layoutResId = -1;
        AttributeSet attrs = Xml.asAttributeSet(xmlResourceParser);
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs,
                AttrIds.LAYOUT_BOUNDS_ATTRS
        );
        int attributeCount = typedArray.getIndexCount();
        int i = 0;
        // getIndexCount counts only the attributes present in the XML, so any edge that is absent
        // keeps its NaN default.
        while (i < attributeCount) {
            int attrIndex = typedArray.getIndex(i);
            // The index is the attribute's position in AttrIds.LAYOUT_BOUNDS_ATTRS, not a resource
            // id.
            if (attrIndex == 0) {
                int styleResId = typedArray.getResourceId(attrIndex, layoutResId);
                layoutResId = styleResId;
                String elementType = (context.getResources().getResourceTypeName(styleResId));
                String elementName = (context.getResources().getResourceName(styleResId));
                // Only resources of type layout are inflated. For any other type, layoutResId is
                // stored but layoutHolder stays null.
                if ("layout".equals(elementType)) {
                    layoutHolder = new LayoutHolder();
                    View inflatedView = LayoutInflater.from(context).inflate(styleResId, null);
                    // The cast throws ClassCastException if the layout's root is not a
                    // ConstraintLayout.
                    layoutHolder.setLayout((ConstraintLayout) inflatedView);
                }

            }else if (attrIndex == 1) {
                bottom = typedArray.getDimension(attrIndex, bottom);
            } else if (attrIndex == 2) {
                top = typedArray.getDimension(attrIndex, top);
            } else if (attrIndex == 3) {
                right = typedArray.getDimension(attrIndex, right);
            } else if (attrIndex == 4) {
                left = typedArray.getDimension(attrIndex, left);
            }
            i++;
        }

        // The TypedArray is recycled after the loop, and no value is read from it afterwards.
        typedArray.recycle();
    }

    /**
     * Edges are inclusive. With left 10 and right 50, x = 10 and x = 50 pass and x = 9.9 fails.
     * With all four edges NaN, every point is inside.
     */
    public final boolean contains(float x, float y) {
        float currentLeft = left;
        if (!Float.isNaN(currentLeft) && x < currentLeft) {
            return false;
        }
        float currentTop = top;
        if (!Float.isNaN(currentTop) && y < currentTop) {
            return false;
        }
        float currentRight = right;
        if (!Float.isNaN(currentRight) && x > currentRight) {
            return false;
        }
        float currentBottom = bottom;
        return Float.isNaN(currentBottom) || !(y > currentBottom);
    }
}
