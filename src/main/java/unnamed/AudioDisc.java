package unnamed;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.galvavel.android.MusicService;

import honghac.mod.com.R;

/**
 * The background-music player that MusicService runs, and the spinning disc buttons that show and
 * toggle it on the screens.
 */
public final class AudioDisc {

    /** The running player, null while no music plays. */
    public static MediaPlayer mediaPlayer;

    private AudioDisc() {
    }

    /** Starts the saved track (the picked one, else the app's own) in a loop at the saved volume. */
    public static void play(Context context) {
        // Any earlier player is released first, so at most one plays.
        stop();
        String custom = MusicSettings.prefs(context).getString("custom_music_uri", null);
        MediaPlayer player;
        if (custom != null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(context, Uri.parse(custom));
                // prepare() blocks until the source is ready.
                player.prepare();
            } catch (Exception e) {
                // An unreadable picked track falls back to the app's own music.
                player.release();
                // create can return null as well, which the check below covers.
                player = MediaPlayer.create(context, R.raw.bg_music);
            }
        } else {
            player = MediaPlayer.create(context, R.raw.bg_music);
        }
        // With no player nothing plays, and mediaPlayer stays null.
        if (player == null) {
            return;
        }
        player.setLooping(true);
        // Assigned before setVolume, because setVolume acts on mediaPlayer.
        mediaPlayer = player;
        setVolume(MusicSettings.prefs(context).getInt("bg_music_volume", 50));
        player.start();
    }

    static void setVolume(int percent) {
        if (mediaPlayer != null) {
            // Both channels get the same gain: 50 becomes 0.5f, 30 becomes 0.3f.
            mediaPlayer.setVolume(percent / 100f, percent / 100f);
        }
    }

    public static void stop() {
        if (mediaPlayer != null) {
            // A released player cannot be used again; nulling it makes play and setVolume skip it.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** A tap on the disc turns the music off or on; the disc spins while music plays. */
    public static void attachTo(View disc) {
        if (disc == null) {
            return;
        }
        // One full turn takes 4000 ms.
        ObjectAnimator spin = ObjectAnimator.ofFloat(disc, View.ROTATION, 0f, 360f);
        spin.setDuration(4000L);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        // A setting that was never saved counts as on.
        if (MusicSettings.prefs(disc.getContext()).getBoolean("bg_music_enabled", true)) {
            spin.start();
        }
        disc.setOnClickListener(v -> {
            Context app = v.getContext().getApplicationContext();
            // The saved setting is flipped, and enable is its new value.
            boolean enable = !MusicSettings.prefs(app).getBoolean("bg_music_enabled", true);
            MusicSettings.setMusicEnabled(app, enable);
            if (enable) {
                SoundHelper.startBackground(app);
                spin.start();
            } else {
                // Music stops through the service, not through stop().
                app.stopService(new Intent(app, MusicService.class));
                spin.cancel();
                // cancel leaves the disc at its current angle, so the rotation is put back to 0.
                v.setRotation(0f);
            }
        });
    }
}
