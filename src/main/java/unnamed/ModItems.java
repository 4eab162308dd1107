package unnamed;

import com.galvavel.android.ModListActivity;

import java.util.Locale;

/** Card helpers of the mod list. */
public final class ModItems {

    private ModItems() {
    }

    /**
     * Width and height of a card's picture. "custom" (or a blank ratio) takes customRatio; a ratio
     * is "W:H", "W/H" or "WxH"; anything unreadable gives 16:9.
     */
    public static IdPair aspectRatio(ClickItem item) {
        // Only ratio is lowercased: "4X3" splits here, but the same text in customRatio falls back
        // to 16:9.
        String ratio = item.ratio == null ? "" : item.ratio.trim().toLowerCase(Locale.ROOT);
        String custom = item.customRatio == null ? "" : item.customRatio.trim();
        String text = (ratio.isEmpty() || ratio.equals("custom")) ? custom : ratio;
        // "4:3:1" gives three parts, and a lone number gives one; both fall back to 16:9.
        String[] parts = text.split("[:/x]");
        if (parts.length == 2) {
            try {
                float width = Float.parseFloat(parts[0].trim());
                float height = Float.parseFloat(parts[1].trim());
                // Zero or negative sides also fall back, so both returned sides are always
                // positive.
                if (width > 0f && height > 0f) {
                    return new IdPair(width, height);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        return new IdPair(16f, 9f);
    }

    /** Runs a card's action on the calling (main) thread. */
    public static void runAction(ModListActivity activity, OpenFolderAction action) {
        // A finishing activity skips the action, so a late click never acts on a closing screen.
        if (!activity.isFinishing()) {
            action.run();
        }
    }
}
