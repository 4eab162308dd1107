/*
 * Shows a screen that loads the list of config versions, with a container for entries, a loading
 * view and an error text. onCreate binds those views and starts a coroutine on the IO dispatcher
 * in the activity's lifecycle scope. fetchConfigVersions gets its URL from the lazily created
 * NativeLib, downloads and trims the body, and hands it back to NativeLib to decrypt and parse.
 * parseResponse turns a JSON string into the useful object or throws on an error status. Back
 * presses only close the screen when the launching intent allows it.
 */
package com.galvavel.android;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import honghac.mod.com.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AudioDisc;
import unnamed.SlopSource;
import unnamed.SoundClickActivity;
import unnamed.SuspendTask;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

import androidx.lifecycle.LifecycleOwnerKt;

public final class ConfigVersionActivity extends SoundClickActivity {

    /**
     * Equals the platform's RESULT_CANCELED, so a caller reading the result sees a standard
     * cancel.
     */
    public static final int CANCEL_RESULT_CODE = RESULT_CANCELED;
    /**
     * The NativeLib is built on the first getValue call, and every later call reuses that same
     * instance.
     */
    public final Lazy nativeLibHolder = LazyKt.lazy(new SlopSource(this, 1));
    /**
     * These three views stay null until onCreate assigns them.
     */
    public LinearLayout versionsContainer;
    public View loadingView;
    public TextView errorView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config_version);

        versionsContainer = findViewById(R.id.configVersionsContainer);
        loadingView = findViewById(R.id.configVersionsLoading);
        errorView = findViewById(R.id.tvConfigVersionsError);
        AudioDisc.attachTo(findViewById(R.id.btnConfigAudioDisc));
        // The lifecycle scope cancels this job when the activity is destroyed, and the IO
        // dispatcher keeps any blocking work off the main thread.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, new SuspendTask(this, null, 2));
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onBackPressed() {
        // Without the extra, which defaults to false, the press is swallowed: neither super nor
        // finish runs, so the screen stays open.
        if (getIntent().getBooleanExtra("allow_cancel", false)) {
            setResult(CANCEL_RESULT_CODE);
            finish();
        }
    }

    // Downloads the encrypted config version list and lets the native library decrypt it.
    public static final JSONObject fetchConfigVersions(ConfigVersionActivity activity) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(((NativeLib) activity.nativeLibHolder.getValue()).getConnectUrl("config_versions", "")).openConnection();
        try {
            // A connect wait over 10 s or a read wait over 15 s throws a SocketTimeoutException,
            // which is an IOException.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("User-Agent", "GalvaVel/13.0");
            // For HTTP error statuses this throws an IOException, and no body is read.
            InputStream inputStream = connection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
            String body;
            try {
                // Trimming drops surrounding whitespace or a trailing newline before the text is
                // decrypted.
                body = StringsKt.trim(TextStreamsKt.readText(bufferedReader)).toString();
            } catch (Throwable e) {
                // Closes the reader, keeps any close failure as suppressed, then rethrows the
                // original error.
                CloseableKt.closeFinally(bufferedReader, e);
                throw e;
            }
            bufferedReader.close();
            return ((NativeLib) activity.nativeLibHolder.getValue()).decryptAndParse(body);
        } finally {
            // Runs on both success and failure, so the connection is always released.
            connection.disconnect();
        }
    }

    // Fails on an "error" status, otherwise returns the "data" object or the whole response.
    public static final JSONObject parseResponse(ConfigVersionActivity activity, String json) throws JSONException {
        JSONObject response = new JSONObject(json);
        // optString returns "" when "status" is absent, so a missing status does not count as an
        // error.
        if (Intrinsics.areEqual(response.optString("status"), "error")) {
            throw new IllegalStateException(response.optString("message", "Server error"));
        }
        JSONObject data = response.optJSONObject("data");
        // For example, {"status":"ok","data":{"v":1}} yields {"v":1}, while {"v":1} with no "data"
        // is returned whole.
        return data != null ? data : response;
    }
}
