/*
 * Handles results that come back to ModCenterActivity from two kinds of request, and kind chooses
 * which one: 0 for a picked image Uri, and any other value for a Boolean permission result. For an
 * image, the code reads the bytes through the content resolver and falls back to the raw file
 * path. It rejects data over 3 MB or data that fails validateImage, and stores the accepted bytes
 * and Uri in the activity's pending fields. It then works out a display name, updates the labels
 * and the thumbnail, and decodes the bytes into a bitmap. If decoding fails, it clears the pending
 * fields again.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.galvavel.android.ModCenterActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;

public final class ImagePickCallback implements Callback {
    /**
     * Chooses the branch in onPicked. With 0, result is treated as a Uri (or null); with any other
     * value, it is treated as a Boolean.
     */
    public final int kind;
    public final ModCenterActivity activity;

    public ImagePickCallback(ModCenterActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * result must match kind. A result of the wrong type throws ClassCastException from the cast.
     */
    @Override
    public final void onPicked(Object result) {
        String message;
        ModCenterActivity modCenterActivity = this.activity;
        switch (this.kind) {
            case 0:
                Uri uri = (Uri) result;
                byte[] imageBytes = null;
                // A null uri skips reading and validation. It goes straight to clearing the
                // pending Uri, hiding the thumbnail and showing the not-selected message.
                if (uri != null) {
                    // Read through the content resolver first; on failure fall back to the raw file path
                    try {
                        // If openInputStream returns null, imageBytes stays null without an
                        // exception. In that case the file-path fallback below is not tried.
                        InputStream openInputStream = modCenterActivity.getContentResolver().openInputStream(uri);
                        if (openInputStream != null) {
                            byte[] readBytes;
                            try {
                                readBytes = ModCenterActivity.readBytes(openInputStream);
                            } catch (Throwable th) {
                                // closeFinally closes the stream and rethrows the read failure. If
                                // that failure is an Exception, the outer catch handles it and the
                                // file-path fallback runs.
                                CloseableKt.closeFinally(openInputStream, th);
                                throw th;
                            }
                            // 3145728 is 3 × 1048576, so any read over 3 MB is dropped here and
                            // never stored.
                            if (readBytes.length > 3145728) {
                                readBytes = null;
                            }
                            openInputStream.close();
                            imageBytes = readBytes;
                        }
                    } catch (Exception ignored) {
                        try {
                            String path = uri.getPath();
                            if (path != null) {
                                File file = new File(path);
                                // Only a regular file is read. A directory or a missing path
                                // leaves imageBytes null.
                                if (!file.isFile()) {
                                    file = null;
                                }
                                if (file != null) {
                                    FileInputStream fileInputStream = new FileInputStream(file);
                                    byte[] fileBytes;
                                    try {
                                        fileBytes = ModCenterActivity.readBytes(fileInputStream);
                                    } catch (Throwable th) {
                                        CloseableKt.closeFinally(fileInputStream, th);
                                        throw th;
                                    }
                                    fileInputStream.close();
                                    imageBytes = fileBytes;
                                }
                            }
                        } catch (Exception ignoredFallback) {
                            // Any failure while reading from the path also ends with no bytes.
                            imageBytes = null;
                        }
                    }
                    // Images larger than 3 MB are rejected
                    if (imageBytes == null || imageBytes.length > 3 * 1048576) {
                        imageBytes = null;
                    }
                    byte[] pickedBytes = imageBytes;
                    if (pickedBytes == null) {
                        // Both pending fields are cleared, so an image picked earlier is not kept
                        // after this failed read.
                        modCenterActivity.pendingImageUri = null;
                        modCenterActivity.pendingImageBytes = null;
                        String string = "Kh\u00f4ng \u0111\u1ecdc \u0111\u01b0\u1ee3c \u1ea3nh \u0111\u00e3 ch\u1ecdn. H\u00e3y ch\u1ecdn \u1ea3nh t\u1eeb Th\u01b0 vi\u1ec7n ho\u1eb7c Tr\u00ecnh qu\u1ea3n l\u00fd t\u1ec7p kh\u00e1c.";
                        TextView textView2 = modCenterActivity.extraLabel;
                        if (textView2 != null) {
                            textView2.setText(string);
                        }
                        TextView textView3 = modCenterActivity.statusText;
                        if (textView3 != null) {
                            textView3.setText(string);
                            return;
                        } else {
                            // extraLabel may be null and is then skipped. statusText must be set,
                            // otherwise the handler throws.
                            Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                            throw null;
                        }
                    }
                    // validateImage decides whether the bytes are accepted. On failure, its
                    // message goes to both labels and to a long Toast, and nothing is kept.
                    DecodeResult validateImage = ModCenterActivity.validateImage(pickedBytes);
                    String validationMessage = validateImage.message;
                    if (!validateImage.success) {
                        modCenterActivity.pendingImageUri = null;
                        modCenterActivity.pendingImageBytes = null;
                        TextView textView4 = modCenterActivity.extraLabel;
                        if (textView4 != null) {
                            textView4.setText(validationMessage);
                        }
                        TextView textView5 = modCenterActivity.statusText;
                        if (textView5 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                            throw null;
                        }
                        textView5.setText(validationMessage);
                        Toast.makeText(modCenterActivity, validationMessage, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Bytes are stored only after they pass both the size limit and validation.
                    modCenterActivity.pendingImageBytes = pickedBytes;
                }
                // This line is reached with either an accepted image or a null uri, so it either
                // records the new Uri or clears it.
                modCenterActivity.pendingImageUri = uri;
                String displayName = null;
                if (uri != null) {
                    // Prefer the provider's display name for content URIs
                    boolean found = false;
                    // Only content URIs are queried for a name. Other schemes, such as file, use
                    // the last path segment directly.
                    if (Intrinsics.areEqual(uri.getScheme(), "content")) {
                        Cursor cursor = null;
                        try {
                            cursor = modCenterActivity.getContentResolver().query(uri, null, null, null, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                // A missing _display_name column gives -1. That leaves found
                                // false, so the last path segment is used instead.
                                int columnIndex = cursor.getColumnIndex("_display_name");
                                if (columnIndex >= 0) {
                                    displayName = cursor.getString(columnIndex);
                                    found = true;
                                }
                            }
                        } finally {
                            // The cursor is closed even when the query or the read throws.
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                    }
                    if (!found) {
                        displayName = uri.getLastPathSegment();
                    }
                }
                if (uri != null) {
                    // If the column exists but holds null, the name falls back to the last path
                    // segment, and then to a fixed default text if that is null too.
                    if (displayName == null) {
                        displayName = uri.getLastPathSegment();
                        if (displayName == null) {
                            displayName = "t\u1ec7p \u1ea3nh";
                        }
                    }
                    // message is a fixed prefix followed by the name. The same text is written to
                    // statusText at the end.
                    message = "\u0110\u00e3 ch\u1ecdn \u1ea3nh: ".concat(displayName);
                } else {
                    message = "Ch\u01b0a ch\u1ecdn \u1ea3nh.";
                }
                TextView textView6 = modCenterActivity.extraLabel;
                if (textView6 != null) {
                    textView6.setText(message);
                }
                ImageView imageView = modCenterActivity.thumbnailView;
                if (imageView != null) {
                    // The thumbnail is made visible only when a uri is present, and this happens
                    // before the bytes are decoded.
                    imageView.setVisibility(uri != null ? View.VISIBLE : View.GONE);
                }
                Bitmap bitmap = null;
                if (uri != null) {
                    byte[] storedBytes = modCenterActivity.pendingImageBytes;
                    if (storedBytes != null) {
                        // decodeByteArray returns null for data it cannot decode. This is a second
                        // check, made after validateImage has passed.
                        bitmap = BitmapFactory.decodeByteArray(storedBytes, 0, storedBytes.length);
                    }
                    if (bitmap == null) {
                        TextView textView7 = modCenterActivity.extraLabel;
                        if (textView7 != null) {
                            textView7.setText("Kh\u00f4ng \u0111\u1ecdc \u0111\u01b0\u1ee3c \u1ea3nh \u0111\u00e3 ch\u1ecdn.");
                        }
                        // On a decode failure the selection is dropped and extraLabel shows the
                        // fixed failure text, while statusText below still receives message.
                        modCenterActivity.pendingImageUri = null;
                        modCenterActivity.pendingImageBytes = null;
                    } else {
                        ImageView imageView2 = modCenterActivity.thumbnailView;
                        if (imageView2 != null) {
                            imageView2.setImageBitmap(bitmap);
                        }
                    }
                }
                TextView textView8 = modCenterActivity.statusText;
                if (textView8 != null) {
                    textView8.setText(message);
                    return;
                } else {
                    // As in the earlier paths, a null statusText makes the handler throw instead
                    // of returning.
                    Intrinsics.throwUninitializedPropertyAccessException("tvStatus");
                    throw null;
                }
            default:
                // Unboxing throws NullPointerException if result is null.
                boolean granted = ((Boolean) result).booleanValue();
                // The text depends only on whether the
                // permission was granted.
                Toast.makeText(modCenterActivity, granted ? "\u0110\u00e3 c\u1ea5p quy\u1ec1n l\u01b0u tr\u1eef. Nh\u1ea5n C\u00c0I \u0110\u1eb6T l\u1ea7n n\u1eefa \u0111\u1ec3 ti\u1ebfp t\u1ee5c." : "C\u1ea7n c\u1ea5p quy\u1ec1n l\u01b0u tr\u1eef \u0111\u1ec3 c\u00e0i mod tr\u00ean Android 10 tr\u1edf xu\u1ed1ng.", Toast.LENGTH_LONG).show();
                return;
        }
    }
}
