/*
 * Looks up the nine child views of one mod card once, when the holder is made. Binding a recycled
 * card then reuses these references without searching the view tree again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

import honghac.mod.com.R;

/** The views of one item_mod_card. */
public final class ModCardViewHolder extends RecyclerView.ViewHolder {
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView nameView;
    /**
     * Typed only as View, so callers can do only view-level things with these two, such as
     * changing visibility.
     */
    public final View ratioView;
    public final View comparisonView;
    public final ImageView thumbnailView;
    public final ImageView leftImageView;
    public final ImageView rightImageView;
    public final MaterialButton actionButton;

    public ModCardViewHolder(View itemView) {
        // findViewById gives null for an id absent from the inflated layout, so each field is
        // non-null only when itemView contains all nine ids.
        super(itemView);
        titleView = itemView.findViewById(R.id.tvModCardTitle);
        subtitleView = itemView.findViewById(R.id.tvModCardSubtitle);
        nameView = itemView.findViewById(R.id.tvModCardName);
        ratioView = itemView.findViewById(R.id.layoutModCardRatio);
        comparisonView = itemView.findViewById(R.id.layoutModCardComparison);
        thumbnailView = itemView.findViewById(R.id.ivModCardThumbnail);
        leftImageView = itemView.findViewById(R.id.ivModCardLeft);
        rightImageView = itemView.findViewById(R.id.ivModCardRight);
        actionButton = itemView.findViewById(R.id.btnModCardAction);
    }
}
