/*
 * Navigation rail item that supplies its own icon margin and item layout resources to the Material
 * NavigationBarItemView base and adjusts its measured height.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.google.android.material.navigation.NavigationBarItemView;

import honghac.mod.com.R;

public final class NavigationRailItemView extends NavigationBarItemView {

    public NavigationRailItemView(Context context) {
        super(context);
    }

    @Override 
    public final int getItemDefaultMarginResId() {
        return R.dimen.mtrl_navigation_rail_icon_margin;
    }

    @Override 
    public final int getItemLayoutResId() {
        return R.layout.mtrl_navigation_rail_item;
    }

    @Override 
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mode = View.MeasureSpec.getMode(heightMeasureSpec);
        // Mode 0 is UNSPECIFIED. The view then takes at least the offered size: content of 56 with
        // a hint of 72 measures 72. Width and its state stay as the base class measured them.
        if (mode == 0) {
            int size = View.MeasureSpec.getSize(heightMeasureSpec);
            int measuredHeight = getMeasuredHeight();
            int measuredWidthAndState = getMeasuredWidthAndState();
            setMeasuredDimension(measuredWidthAndState, Math.max(measuredHeight, size));
        }
    }
}
