package unnamed;

/** One entry of the app's own ad rotation: a picture, a title and where a tap leads. */
public final class AdInfo {
    /**
     * link may be null or blank; the ad then has no open button.
     */
    public final String title;
    public final String imageUrl;
    public final String link;

    public AdInfo(String title, String imageUrl, String link) {
        this.title = title;
        this.imageUrl = imageUrl;
        this.link = link;
    }
}
