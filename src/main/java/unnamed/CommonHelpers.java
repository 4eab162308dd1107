package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

public final class CommonHelpers {

    private CommonHelpers() {
    }

    /** Shows the custom background in the screen's background view; hidden while none is picked. */
    public static void applyBackground(ImageView view) {
        Drawable background = ScreenHelper.loadBackground(view.getContext());
        view.setImageDrawable(background);
        // GONE rather than INVISIBLE, so an absent background takes no space in the layout.
        view.setVisibility(background != null ? View.VISIBLE : View.GONE);
    }

}
