/*
 * Wraps another SharedPreferences.Editor and forwards each edit to it unchanged. Each put, remove
 * and clear returns this wrapper rather than the delegate's result, so chained calls stay on the
 * wrapper. Only commit or apply writes the delegate's pending edits.
 */
package unnamed;

import android.content.SharedPreferences;

import java.util.Set;

/**
 * The editor of an EncryptedPrefs file: hands every call on to EncryptedSharedPreferences' own
 * editor, which encrypts each key and value.
 */
public final class PrefsEditor implements SharedPreferences.Editor {
    /**
     * All pending edits live in the delegate; the wrapper keeps no state of its own.
     */
    private final SharedPreferences.Editor delegate;

    PrefsEditor(SharedPreferences.Editor delegate) {
        this.delegate = delegate;
    }

    @Override
    public PrefsEditor putString(String key, String value) {
        delegate.putString(key, value);
        // Returning this keeps a chain on PrefsEditor; the delegate's own return value is dropped.
        return this;
    }

    @Override
    public PrefsEditor putStringSet(String key, Set<String> values) {
        delegate.putStringSet(key, values);
        return this;
    }

    @Override
    public PrefsEditor putInt(String key, int value) {
        delegate.putInt(key, value);
        return this;
    }

    @Override
    public PrefsEditor putLong(String key, long value) {
        delegate.putLong(key, value);
        return this;
    }

    @Override
    public PrefsEditor putFloat(String key, float value) {
        delegate.putFloat(key, value);
        return this;
    }

    @Override
    public PrefsEditor putBoolean(String key, boolean value) {
        delegate.putBoolean(key, value);
        return this;
    }

    @Override
    public PrefsEditor remove(String key) {
        delegate.remove(key);
        return this;
    }

    @Override
    public PrefsEditor clear() {
        delegate.clear();
        return this;
    }

    @Override
    public boolean commit() {
        // commit writes synchronously and reports success as a boolean; apply below returns at
        // once and writes in the background, as SharedPreferences defines.
        return delegate.commit();
    }

    @Override
    public void apply() {
        delegate.apply();
    }
}
