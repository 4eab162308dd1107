package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.galvavel.android.MainActivity;

/**
 * Social buttons of the main menu: 0 YouTube, 1 Discord, 2 Telegram, 3 Zalo. The link is read at
 * click time, so links saved by a later sync (MainActivity.saveConfig) are used.
 */
public final class SocialClickListener implements View.OnClickListener {
    private static final String[] KEYS = {"youtube_url", "discord_url", "telegram_url", "zalo_url"};

    public final MainActivity activity;
    public final SharedPreferences prefs;
    public final int id;

    public SocialClickListener(MainActivity activity, SharedPreferences prefs, int id) {
        this.activity = activity;
        this.prefs = prefs;
        this.id = id;
    }

    @Override
    public void onClick(View view) {
        // id must be 0 to 3, or KEYS throws ArrayIndexOutOfBoundsException. A link never saved
        // reaches openLink as "".
        String url = prefs.getString(KEYS[id], "");
        activity.openLink(url == null ? "" : url);
    }
}
