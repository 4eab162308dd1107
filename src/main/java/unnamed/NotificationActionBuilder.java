/*
 * Assembles the fields of a notification action: the platform pause icon, a fixed title, the given
 * PendingIntent, an empty extras bundle, enabled set to true and auto-cancel on.
 */
package unnamed;

import android.app.PendingIntent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.graphics.drawable.IconCompat;

import java.lang.reflect.InvocationTargetException;

public final class NotificationActionBuilder {

    public final CharSequence title;
    public final PendingIntent pendingIntent;
    public IconCompat icon;
    public final Bundle extras;
    public final boolean enabled;
    public boolean autoCancel = true;
    public int iconResId = 0;

    public NotificationActionBuilder(PendingIntent pendingIntent) {
        IconCompat pauseIcon = IconCompat.createWithResource(null, "", android.R.drawable.ic_media_pause);
        Bundle bundle = new Bundle();
        this.autoCancel = true;
        this.icon = pauseIcon;
        // Resolve the icon type from the platform icon when it is not known yet
        int type = pauseIcon.mType;
        // -1 means IconCompat does not know the type, so it is read from the platform Icon. API 28
        // and above use a helper, since Icon.getType is public there; older versions use
        // reflection, where any failure leaves -1.
        if (type == -1) {
            Object platformIcon = pauseIcon.toIcon(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                type = Api28Compat.getIconType(platformIcon);
            } else {
                try {
                    type = (Integer) platformIcon.getClass().getMethod("getType", null).invoke(platformIcon, null);
                } catch (IllegalAccessException e) {
                    type = -1;
                } catch (InvocationTargetException e) {
                    type = -1;
                } catch (NoSuchMethodException e) {
                    type = -1;
                }
            }
        }
        // Only a resource icon has its resource id cached.
        if (type == IconCompat.TYPE_RESOURCE) {
            this.iconResId = this.icon.getResId();
        }
        // The title is limited to 5120 characters; the fixed text is far shorter, so it is used
        // whole.
        this.title = "Tắt nhạc".length() > 5120 ? "Tắt nhạc".subSequence(0, 5120) : "Tắt nhạc";
        this.pendingIntent = pendingIntent;
        this.extras = bundle;
        this.enabled = true;
        this.autoCancel = true;
    }
}
