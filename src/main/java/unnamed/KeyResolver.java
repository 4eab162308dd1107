package unnamed;

import org.json.JSONObject;

/**
 * Looks up one setting of the server's settings object under its several possible key names
 * (MainActivity.saveConfig). Never returns null: a setting that is missing is "".
 */
public final class KeyResolver {
    public final JSONObject json;
    public final int id;

    public KeyResolver(JSONObject json, int id) {
        this.json = json;
        this.id = id;
    }

    /**
     * id takes no part in the lookup; only json and the given keys decide the result.
     */
    public final String resolve(String[] keys) {
        return UtilHelper.firstNonEmpty(json, keys);
    }
}
