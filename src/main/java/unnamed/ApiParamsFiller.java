/*
 * Fills a request-parameter JSONObject passed to invoke with the stored key, the device id from
 * the activity's native library, page 1, limit 999 and, only when the slug is non-empty,
 * config_slug. It returns Unit so it can act as a Kotlin callback. Any throwable, including the
 * checked JSONException from put, passes unchanged through sneakyThrow.
 */
package unnamed;

import com.galvavel.android.MainActivity;
import com.galvavel.android.NativeLib;

import org.json.JSONObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ApiParamsFiller implements Function1<Object, Object> {

    public final String key;
    public final MainActivity activity;
    public final String configSlug;

    public ApiParamsFiller(MainActivity activity, String key, String configSlug) {
        this.key = key;
        this.activity = activity;
        this.configSlug = configSlug;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            JSONObject params = (JSONObject) obj;
            params.put("key", this.key);
            NativeLib lib = activity.nativeLib;
            if (lib != null) {
                String deviceId = lib.getDeviceId(activity);
                params.put("deviceId", deviceId);
                params.put("page", 1);
                params.put("limit", 999);
                String slug = this.configSlug;
                if (slug.length() > 0) {
                    params.put("config_slug", slug);
                }
                return Unit.INSTANCE;
            }
            // When nativeLib is null, Kotlin's helper throws UninitializedPropertyAccessException
            // naming the property, and no parameters after key are added.
            Intrinsics.throwUninitializedPropertyAccessException("nativeLib");
            // Reached only when nativeLib is null. throw null raises NullPointerException if
            // throwUninitializedPropertyAccessException returns.
            throw null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions from JSONObject.put without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is rethrown; the declared return type
        // lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
}
