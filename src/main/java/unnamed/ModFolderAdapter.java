/*
 * Binds ClickItem entries to mod-card rows in a RecyclerView. Each bind sets the card's aspect
 * ratio from ModItems.aspectRatio and chooses between a single thumbnail and a two-image
 * comparison layout. Images load through Glide, with a placeholder that depends on whether the
 * item is a folder. The action button is styled differently for folders and for other items.
 * Clicks on the button and on the whole card go to listener objects that receive this adapter and
 * the item. The optional holder views are null-checked, so layouts that lack them still bind.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.google.android.material.button.MaterialButton;

import honghac.mod.com.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class ModFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ModItemClickHandler clickHandler;
    /**
     * Expected to hold ClickItem instances, because onBindViewHolder casts each entry.
     */
    public final List items;
    public ModFolderAdapter(ArrayList items, ModItemClickHandler clickHandler) {
        super();
        this.items = items;
        this.clickHandler = clickHandler;
    }

    /**
     * A blank URL becomes null, so Glide shows the fallback drawable and makes no request. The
     * same resource also serves as the loading placeholder and the error image.
     */
    public static void loadImage(Context context, ImageView imageView, String url, int placeholderRes) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.with(context)
                .load(StringsKt.isBlank(url) ? null : url)
                .placeholder(placeholderRes))
                .error(placeholderRes))
                .fallback(placeholderRes))
                .into(imageView);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mod_card, parent, false);
        return new ModCardViewHolder(Objects.requireNonNull(view));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder above, so this cast holds.
        ModCardViewHolder cardHolder = (ModCardViewHolder)holder;
        ClickItem item = (ClickItem)this.items.get(position);
        TextView titleView = cardHolder.titleView;
        Context context = cardHolder.itemView.getContext();
        String title = item.title;
        String link = item.link;
        String subtitle = item.subtitle;
        String fallbackImage = item.imageUrl;
        String secondaryImage = item.secondImageUrl;
        titleView.setText(title);
        // Folders get a folder icon as their placeholder, and every other item gets a generic
        // background drawable.
        int placeholderRes;
        if (item.isFolder) {
            placeholderRes = R.drawable.ic_folder;
        } else {
            placeholderRes = R.drawable.bg_gaming_search;
        }

        View ratioView = cardHolder.ratioView;
        if (ratioView != null) {
            ViewGroup.LayoutParams layoutParams = ratioView.getLayoutParams();
            ConstraintLayout.LayoutParams ratioParams;
            // Only ConstraintLayout parameters carry a dimension ratio, so under any other parent
            // the ratio step is skipped.
            if (layoutParams instanceof ConstraintLayout.LayoutParams) {
                ratioParams = (ConstraintLayout.LayoutParams)layoutParams;
            } else {
                ratioParams = null;
            }

            if (ratioParams != null) {
                IdPair size = ModItems.aspectRatio(item);
                float width = ((Number)size.width).floatValue();
                float height = ((Number)size.height).floatValue();
                String widthText;
                // Whole numbers are printed without a decimal part. Width 16.0 and height 9.0 give
                // "H,16:9", while a width of 1.5 stays "1.5".
                if (width == (float)((long)width)) {
                    widthText = String.valueOf((long)width);
                } else {
                    widthText = String.valueOf(width);
                }

                String heightText;
                if (height == (float)((long)height)) {
                    heightText = String.valueOf((long)height);
                } else {
                    heightText = String.valueOf(height);
                }

                // Constraint ratio in the form "H,width:height"
                String ratio = "H," + widthText + ":" + heightText;
                // The layout params are reassigned only when the ratio string differs, so
                // rebinding a recycled view of the same shape requests no new layout.
                if (!Intrinsics.areEqual(ratioParams.dimensionRatio, ratio)) {
                    ratioParams.dimensionRatio = ratio;
                    ratioView.setLayoutParams(ratioParams);
                }
            }
        }

        // Surrounding whitespace and letter case are ignored, so " Comparison " matches.
        // Locale.ROOT keeps the result the same whatever the device language.
        String typeLower = StringsKt.trim(item.type).toString().toLowerCase(Locale.ROOT);

        boolean showComparison;
        // A comparison item whose second image URL is blank falls back to the single-thumbnail
        // layout.
        if (typeLower.equals("comparison") && !StringsKt.isBlank(secondaryImage)) {
            showComparison = true;
        } else {
            showComparison = false;
        }

        View comparisonView = cardHolder.comparisonView;
        int visibility;
        if (comparisonView != null) {
            if (showComparison) {
                // comparisonView and thumbnailView are always shown opposite to each other.
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }

            comparisonView.setVisibility(visibility);
        }

        ImageView thumbnailView = cardHolder.thumbnailView;
        if (thumbnailView != null) {
            if (showComparison) {
                visibility = View.GONE;
            } else {
                visibility = View.VISIBLE;
            }

            thumbnailView.setVisibility(visibility);
        }

        // In comparison mode the first URL loads into the left image and the second into the
        // right. Otherwise only the first URL loads, into the thumbnail.
        ImageView targetView;
        if (showComparison) {
            targetView = cardHolder.leftImageView;
            if (targetView != null) {
                loadImage(context, targetView, fallbackImage, placeholderRes);
            }

            targetView = cardHolder.rightImageView;
            if (targetView != null) {
                loadImage(context, targetView, secondaryImage, placeholderRes);
            }
        } else {
            targetView = cardHolder.thumbnailView;
            if (targetView != null) {
                loadImage(context, targetView, fallbackImage, placeholderRes);
            }
        }

        TextView subtitleView = cardHolder.subtitleView;
        String mainText;
        if (subtitleView != null) {
            mainText = subtitle;
            subtitleView.setText(mainText);
            // A blank subtitle hides the view entirely instead of leaving an empty line.
            subtitleView.setVisibility(StringsKt.isBlank(mainText) ? View.GONE : View.VISIBLE);
        }

        boolean showName;
        // The separate name view appears only when the item asks for a title and that title is
        // non-blank.
        if (item.showTitle && !StringsKt.isBlank(title)) {
            showName = true;
        } else {
            showName = false;
        }

        TextView nameView = cardHolder.nameView;
        if (nameView != null) {
            nameView.setText(title);
            nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        }

        // titleView takes the opposite visibility of the name view, so exactly one of the two
        // shows the title.
        if (showName) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }

        titleView.setVisibility(visibility);
        // Folders count as having a link even when their link string is blank. The flag is passed
        // to the card's click listener.
        boolean hasLink = item.isFolder || !StringsKt.isBlank(link);
        MaterialButton actionButton = cardHolder.actionButton;
        actionButton.setVisibility(View.VISIBLE);
        float alpha;
        if (item.isFolder) {
            actionButton.setText("THƯ MỤC");
            actionButton.setIcon(null);
            actionButton.setEnabled(true);
            actionButton.setAlpha(1.0F);
            actionButton.setBackgroundResource(R.drawable.bg_btn_folder_orange);
            actionButton.setTextColor(Color.BLACK);
        } else {
            actionButton.setText("CÀI ĐẶT");
            actionButton.setIcon(null);
            // A non-folder item with a blank link gets a disabled button at half alpha. Alpha is
            // recomputed from isEnabled on every bind, so a recycled card does not keep an earlier
            // item's look.
            actionButton.setEnabled(!StringsKt.isBlank(link));
            if (actionButton.isEnabled()) {
                alpha = 1.0F;
            } else {
                alpha = 0.5F;
            }

            actionButton.setAlpha(alpha);
            actionButton.setBackgroundResource(R.drawable.bg_btn_install_purple);
            actionButton.setTextColor(Color.WHITE);
        }

        // Both listeners are replaced on every bind, so a recycled view never reports a click for
        // an item it showed earlier.
        actionButton.setOnClickListener(new ItemButtonListener(actionButton, this, item, 1));
        cardHolder.itemView.setOnClickListener(new ShizukuLaunchListener(0, this, item, hasLink));
    }

    @Override
    public final int getItemCount() {
        // The row count is read straight from the list, so any change to the list must be followed
        // by a matching notify call on the adapter.
        return this.items.size();
    }
}
