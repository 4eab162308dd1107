package unnamed;

import android.view.View;

import com.google.android.material.button.MaterialButton;

/** The action button of a mod card: hands the card to the adapter's click handler. */
public final class ItemButtonListener implements View.OnClickListener {
    public final MaterialButton button;
    public final ModFolderAdapter adapter;
    public final ClickItem item;
    public final int kind;

    public ItemButtonListener(MaterialButton button, ModFolderAdapter adapter, ClickItem item, int kind) {
        this.button = button;
        this.adapter = adapter;
        this.item = item;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // The check runs at click time, so a card whose button was disabled after binding does
        // nothing. kind plays no part in the click.
        if (button.isEnabled()) {
            adapter.clickHandler.invoke(item);
        }
    }
}
