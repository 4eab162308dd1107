package unnamed;

/** Outcome of one download: the final URL after redirects and the cookies to send with the next request. */
public class CookieResult {
    /**
     * Taken after redirects, so it can differ from the URL first requested.
     */
    public final String url;
    public final String cookies;

    public CookieResult(String url, String cookies) {
        this.url = url;
        this.cookies = cookies;
    }
}
