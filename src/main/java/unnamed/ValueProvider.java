package unnamed;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

/**
 * Lazy values of the notice page. id 1: the address of the notice site, the server the native
 * library builds the notice URL on (the galvavel.server.url setting, else its built-in base);
 * id 2: the notice page itself on that site.
 */
public final class ValueProvider implements Function0<Object> {

    public final int id;

    public ValueProvider(int id) {
        this.id = id;
    }

    @Override
    public Object invoke() {
        // Parsed on every call. The argument is used only when no server is set.
        Uri site = Uri.parse(SessionClient.INSTANCE.serverUrl("https://apk.example"));
        // Any id other than 1 gives the notice page.
        if (id == 1) {
            return site;
        }
        // Adds "notice" after any path the site already has.
        return site.buildUpon().appendPath("notice").build();
    }
}
