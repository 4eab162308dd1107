/*
 * Gathers static helpers that fetch and decrypt a remote JSON config, clean up strings and ids,
 * build direct file links, decode image data URLs and show an app-picker dialog. The same class
 * also implements many small interfaces with bodies that pass values through or do nothing.
 * createDecoder is the only shown method that branches on variant. The bitmap methods pool
 * nothing: each get makes a new Bitmap and put recycles it. The encoder writes a ByteBuffer to a
 * file, and the insets listener adds system insets to the relative padding.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.galvavel.android.NativeLib;
import com.google.android.material.R;
import com.google.android.material.internal.ViewUtils;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.android.material.shape.ShapePath;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.text.Normalizer;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import androidx.core.util.Preconditions;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

// Shared implementation of several small interfaces; the variant picks the behaviour where it differs.
public class UtilHelper implements MenuCallback, BitmapProvider, ResourceTransformation, StatelessComponent, Lifecycle, DecoderFactory, InsetsListener, Encoder<Object>, ChainKey {
    public static final UtilHelper VARIANT_1 = new UtilHelper(1);
    public static final UtilHelper VARIANT_4 = new UtilHelper(4);
    public static final UtilHelper VARIANT_5 = new UtilHelper(5);
    public static final UtilHelper VARIANT_6 = new UtilHelper(6);
    public static final UtilHelper VARIANT_7 = new UtilHelper(7);
    public static final UtilHelper VARIANT_8 = new UtilHelper(8);
    public static final UtilHelper VARIANT_9 = new UtilHelper(9);
    public static final UtilHelper VARIANT_10 = new UtilHelper(10);
    public static final UtilHelper VARIANT_11 = new UtilHelper(11);
    public static final UtilHelper VARIANT_12 = new UtilHelper(12);
    public static final UtilHelper VARIANT_13 = new UtilHelper(13);
    public static final UtilHelper VARIANT_14 = new UtilHelper(14);
    /** The key of the dispatcher element in a {@link Chain} (ContinuationInterceptor's key). */
    public static final UtilHelper KEY = new UtilHelper(0);

    public final int variant;

    public UtilHelper(int i) {
        this.variant = i;
    }

    /**
     * Builds a form-encoded query with the key, a fixed page 1 and limit 9999, and optional slug,
     * game and folder values. NativeLib supplies the endpoint URL. After a GET, the trimmed UTF-8
     * body goes to NativeLib for decryption and JSON parsing.
     */
    public static final JSONObject fetchConfig(Context context, String str, String str2, String str3, String str4) throws IOException {
        StringBuilder sb = new StringBuilder("key=");
        sb.append(URLEncoder.encode(str, "UTF-8"));
        sb.append("&page=1&limit=9999");
        String string = sb.toString();
        // Unlike str2 and str3, str4 must be non-null; config_slug is added only when it is
        // non-empty.
        if (str4.length() > 0) {
            string = string + "&config_slug=" + URLEncoder.encode(str4, "UTF-8");
        }
        if (str2 != null && str2.length() != 0) {
            string = string + "&game=" + URLEncoder.encode(str2, "UTF-8");
        }
        if (str3 != null && str3.length() != 0) {
            string = string + "&folderId=" + URLEncoder.encode(str3, "UTF-8");
        }
        // The cast requires the URL to open an HttpURLConnection.
        URLConnection uRLConnectionOpenConnection = new URL(new NativeLib(context).getConnectUrl("config", string)).openConnection();
        HttpURLConnection httpURLConnection = (HttpURLConnection) uRLConnectionOpenConnection;
        try {
            httpURLConnection.setRequestMethod("GET");
            // Connecting and reading each time out after 15 seconds, and any status other than 200
            // throws IllegalStateException with the code.
            httpURLConnection.setConnectTimeout(15000);
            httpURLConnection.setReadTimeout(15000);
            if (httpURLConnection.getResponseCode() != 200) {
                throw new IllegalStateException("Legacy server error: " + httpURLConnection.getResponseCode());
            }
            NativeLib nativeLib = new NativeLib(context);
            InputStream inputStream = httpURLConnection.getInputStream();
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream, Charsets.UTF_8);
            BufferedReader buffered = new BufferedReader(inputStreamReader, 8192);
            String body;
            try {
                // If reading fails, the reader is closed with the error attached and the error is
                // rethrown. The finally block disconnects the connection on every path.
                body = StringsKt.trim(TextStreamsKt.readText(buffered)).toString();
            } catch (Throwable th) {
                CloseableKt.closeFinally(buffered, th);
                throw th;
            }
            buffered.close();
            return nativeLib.decryptAndParse(body);
        } finally {
            httpURLConnection.disconnect();
        }
    }

    /**
     * Returns the value of the first key whose trimmed value is non-empty and is not the word null
     * in any case; missing keys read as empty. For example, keys a = NULL and b = " x " return x.
     * If no key qualifies, the result is empty.
     */
    public static final String firstNonEmpty(JSONObject jSONObject, String... strArr) {
        for (String str : strArr) {
            String strOptString = jSONObject.optString(str, "");
            String string = StringsKt.trim(strOptString).toString();
            if (string.length() > 0) {
                String lowerCase = string.toLowerCase(Locale.ROOT);
                if (!lowerCase.equals("null")) {
                    return string;
                }
            }
        }
        return "";
    }

    /**
     * Trims the id and returns null for an empty value, for null in any case, and for 0, ROOT or
     * root. Any other id comes back trimmed. Only those two spellings of root match, so Root is
     * kept.
     */
    public static final String normalizeFolderId(String str) {
        String string = StringsKt.trim(str).toString();
        if (string.length() <= 0) {
            return null;
        }
        String lowerCase = string.toLowerCase(Locale.ROOT);
        if (lowerCase.equals("null") || string.equals("0") || string.equals("ROOT") || string.equals("root")) {
            return null;
        }
        return string;
    }

    // Turns a Google Drive share link into a direct download or view link; other input is returned trimmed.
    public static final String toDriveDirectUrl(String str, boolean z) {
        String string = StringsKt.trim(str).toString();
        if (string.length() == 0) {
            return "";
        }
        String fileId = "";
        // The id is the path segment after /d/, cut off at the next slash or question mark; for
        // example, /file/d/abc123/view?usp=x gives abc123.
        if (StringsKt.contains(string, "/file/d/", false)) {
            fileId = StringExt.substringBefore(StringExt.substringBefore(StringExt.substringAfter(string, "/file/d/"), "/"), "?");
        } else if (StringsKt.contains(string, "/d/", false)) {
            fileId = StringExt.substringBefore(StringExt.substringBefore(StringExt.substringAfter(string, "/d/"), "/"), "?");
        } else {
            // Otherwise the id comes from an id query parameter made of letters, digits, _ or -.
            // The regex runs twice: once to check that group 1 exists and once to read it.
            Matcher matcher = Pattern.compile("[?&]id=([a-zA-Z0-9_-]+)").matcher(string);
            RegexMatch match = RegexMatch.find(matcher, 0, string);
            if ((match != null ? CollectionsKt.getOrNull(match.groups(), 1) : null) != null) {
                Matcher matcher2 = Pattern.compile("[?&]id=([a-zA-Z0-9_-]+)").matcher(string);
                RegexMatch match2 = RegexMatch.find(matcher2, 0, string);
                String id = null;
                if (match2 != null) {
                    id = match2.groups().get(1);
                }
                if (id != null) {
                    fileId = id;
                }
            }
        }
        if (fileId.length() == 0) {
            return string;
        }
        // z chooses the download form; otherwise the view form is built.
        if (z) {
            return "https://drive.google.com/uc?export=download&id=" + fileId;
        }
        return "https://drive.google.com/uc?export=view&id=" + fileId;
    }

    // Lower-cases, strips diacritics (including the Vietnamese d with stroke) and removes all whitespace.
    public static final String normalizeSearchText(String str) {
        String strReplace = str.replace((char) 272, 'D');
        String strReplace2 = strReplace.replace((char) 273, 'd');
        // NFD splits accented letters into a base letter plus combining marks, and \p{M}+ then
        // removes the marks, so é becomes e. The stroke letters are replaced beforehand because
        // they have no decomposition.
        String strNormalize = Normalizer.normalize(strReplace2, Normalizer.Form.NFD);
        String strReplaceAll = Pattern.compile("\\p{M}+").matcher(strNormalize).replaceAll("");
        String lowerCase = strReplaceAll.toLowerCase(Locale.ROOT);
        String strReplaceAll2 = Pattern.compile("\\s+").matcher(lowerCase).replaceAll("");
        return strReplaceAll2;
    }

    /**
     * Requires a non-zero style id, reads the inset attributes of the style's MaterialCalendarItem
     * into a Rect and recycles the typed array. If any inset is negative, it throws
     * IllegalArgumentException. The object returned is a new helper with variant 28.
     */
    public static UtilHelper createCalendarItemStyle(Context context, int i) {
        Preconditions.checkArgument(i != 0, "Cannot create a CalendarItemStyle with a styleResId of 0");
        TypedArray typedArrayObtainStyledAttributes = context.obtainStyledAttributes(i, R.styleable.MaterialCalendarItem);
        // Rect takes (left, top, right, bottom) from attribute indices 0, 2, 1 and 3, so index 1
        // holds the right inset and index 2 the top.
        Rect rect = new Rect(typedArrayObtainStyledAttributes.getDimensionPixelOffset(0, 0), typedArrayObtainStyledAttributes.getDimensionPixelOffset(2, 0), typedArrayObtainStyledAttributes.getDimensionPixelOffset(1, 0), typedArrayObtainStyledAttributes.getDimensionPixelOffset(3, 0));
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 4);
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 9);
        MaterialResources.getColorStateList(context, typedArrayObtainStyledAttributes, 7);
        typedArrayObtainStyledAttributes.getDimensionPixelSize(8, 0);
        ShapeAppearanceModel.builder(context, typedArrayObtainStyledAttributes.getResourceId(5, 0), typedArrayObtainStyledAttributes.getResourceId(6, 0)).build();
        typedArrayObtainStyledAttributes.recycle();
        UtilHelper style = new UtilHelper(28);
        Preconditions.checkArgumentNonnegative(rect.left);
        Preconditions.checkArgumentNonnegative(rect.top);
        Preconditions.checkArgumentNonnegative(rect.right);
        Preconditions.checkArgumentNonnegative(rect.bottom);
        return style;
    }

    /**
     * Accepts only data:image URLs whose header before the first comma ends in ;base64, and
     * returns a stream over the decoded text after that comma. Each rejected input logs its reason
     * and returns null. Malformed base64 throws IllegalArgumentException from Base64.decode
     * instead.
     */
    public static ByteArrayInputStream decodeDataUrl(String str) {
        if (!str.startsWith("data:image")) {
            Logger.logError("Not a valid image data URL.");
            return null;
        }
        int iIndexOf = str.indexOf(44);
        if (iIndexOf == -1) {
            Logger.logError("Missing comma in data URL.");
            return null;
        }
        String strSubstring = str.substring(0, iIndexOf);
        if (strSubstring.endsWith(";base64")) {
            return new ByteArrayInputStream(Base64.decode(str.substring(iIndexOf + 1), Base64.DEFAULT));
        }
        Logger.logError("Not a base64 image data URL.");
        return null;
    }

    // Shows a searchable app list dialog; the list is filled by a coroutine on the main dispatcher.
    public static void showAppPicker(Context context, AppSelectionListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Ch\u1ecdn \u1ee9ng d\u1ee5ng Mutil");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        EditText searchField = new EditText(context);
        searchField.setHint("T\u00ecm ki\u1ebfm \u1ee9ng d\u1ee5ng...");
        searchField.setMaxLines(1);
        searchField.setSingleLine(true);
        layout.addView(searchField);
        ListView listView = new ListView(context);
        // The list is fixed at 800 pixels high, whatever the number of items.
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 800));
        layout.addView(listView);
        builder.setView(layout);
        AlertDialog dialog = builder.create();
        // A new scope on the main dispatcher launches the loader and gives it the search field,
        // the list, the listener and the dialog.
        BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AppListLoader(context, layout, listView, searchField, listener, dialog, null));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "H\u1ee7y", new CancelClickListener());
        dialog.show();
    }

    @Override
    public void onCloseMenu(MenuModel menuModel, boolean z) {
    }

    /**
     * Writes the ByteBuffer through BufferFiles. An IOException is turned into a false return,
     * which makes DiskLruCacheWrapper.put abort its edit.
     */
    @Override
    public boolean encode(Object obj, File file, Options encodeOptions) {
        // obj must be a ByteBuffer, or this cast throws ClassCastException.
        ByteBuffer buffer = (ByteBuffer) obj;
        try {
            BufferFiles.writeToFile(buffer, file);
            return true;
        } catch (IOException e) {
            Log.isLoggable("ByteBufferEncoder", 3);
            return false;
        }
    }

    @Override
    public void removeListener(LifecycleListener callbacks) {
    }

    /**
     * get and getDirty both allocate a new Bitmap of the requested size and config. put recycles a
     * bitmap at once, so a bitmap must not be used after it is put.
     */
    @Override
    public Bitmap get(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public Bitmap getDirty(int i, int i2, Bitmap.Config config) {
        return Bitmap.createBitmap(i, i2, config);
    }

    @Override
    public void put(Bitmap bitmap) {
        bitmap.recycle();
    }

    /**
     * Returns the same resource unchanged.
     */
    @Override
    public Resource transform(Resource resource, Options encodeOptions) {
        return resource;
    }

    /**
     * Nothing needs trimming, because put recycles every bitmap and none are kept.
     */
    @Override
    public void trimMemory(int i) {
    }

    /**
     * Calls onStart right away and keeps no reference to the listener. This code therefore sends
     * no later lifecycle events, and removeListener has nothing to undo.
     */
    @Override
    public void addListener(LifecycleListener callbacks) {
        callbacks.onStart();
    }

    @Override
    public void clearMemory() {
    }

    /**
     * Variant 11 returns the shared NoOpDecoder. Variants 20 and 22 chain to a new helper with
     * variant 19 or 21. Every other variant gets a new NoOpDecoder(1).
     */
    @Override
    public ItemFactory createDecoder(DecodeOptions decodeOptions) {
        switch (this.variant) {
            case 11:
                return NoOpDecoder.SHARED;
            case 20:
                return new ChainedDecoder(0, new UtilHelper(19));
            case 22:
                return new ChainedDecoder(0, new UtilHelper(21));
            default:
                return new NoOpDecoder(1);
        }
    }

    /**
     * True only when the object is also a GroupHolder.
     */
    public boolean isWrapper() {
        return this instanceof GroupHolder;
    }

    /**
     * Adds a straight line from the current point to (length, 0), whatever center and
     * interpolation are.
     */
    public void updateList(float length, float center, float interpolation, ShapePath builder) {
        builder.lineTo(length, 0.0F);
    }

    /**
     * Adds the bottom inset to the bottom padding and the side insets to start and end, swapped
     * when the layout direction is RTL (1). For example, in RTL with left 10 and right 20, start
     * grows by 20 and end by 10. The top padding is unchanged, and the padding is then applied to
     * the view.
     */
    @Override
    public CompatInsets onApplyWindowInsets(View view, CompatInsets insets, ViewUtils.RelativePadding paddingState) {
        int bottom = paddingState.bottom;
        paddingState.bottom = insets.bottomInset() + bottom;
        boolean z = view.getLayoutDirection() == 1;
        int iB = insets.leftInset();
        int iC = insets.rightInset();
        paddingState.start += z ? iC : iB;
        paddingState.end += z ? iB : iC;
        view.setPaddingRelative(paddingState.start, paddingState.top, paddingState.end, paddingState.bottom);
        return insets;
    }

    /**
     * Refuses every menu model.
     */
    @Override
    public boolean canHandle(MenuModel menuModel) {
        return false;
    }
}
