package unnamed;

/**
 * One card of the mod list: a folder, a mod to install, a plain link or a mod file the user
 * imported. A blank link leaves a mod without an install button.
 */
public final class ClickItem {
    public final String id;
    public final String title;
    public final String link;
    public final String subtitle;
    public final String imageUrl;
    public final String secondImageUrl;
    // "comparison" shows imageUrl and secondImageUrl side by side; "link" opens the link; "local"
    // is an imported mod file; anything else is a mod archive.
    public final String type;
    public final boolean isFolder;
    public final boolean showTitle;
    public final String ratio;
    public final String customRatio;
    public final String sha256;

    /**
     * Arguments come in field order. type and isFolder are separate fields, so a folder may carry
     * any type. All fields are final; changing a card means building a new one.
     */
    public ClickItem(String id, String title, String link, String subtitle, String imageUrl, String secondImageUrl,
                     String type, boolean isFolder, boolean showTitle, String ratio, String customRatio, String sha256) {
        this.id = id;
        this.title = title;
        this.link = link;
        this.subtitle = subtitle;
        this.imageUrl = imageUrl;
        this.secondImageUrl = secondImageUrl;
        this.type = type;
        this.isFolder = isFolder;
        this.showTitle = showTitle;
        this.ratio = ratio;
        this.customRatio = customRatio;
        this.sha256 = sha256;
    }
}
