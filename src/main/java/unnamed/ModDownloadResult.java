package unnamed;

/** The Bom Keo centre's name for a {@link CookieResult}. */
public final class ModDownloadResult extends CookieResult {
    public ModDownloadResult(String url, String cookies) {
        super(url, cookies);
    }
}
