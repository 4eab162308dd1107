package unnamed;

import android.view.View;

/** Opens the document picker: 0 for an image, 1 for an audio file. */
public final class PickerClickListener implements View.OnClickListener {

    private final ResultLauncher launcher;
    private final int id;

    public PickerClickListener(ResultLauncher launcher, int id) {
        this.launcher = launcher;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        // Any id other than 0 asks for audio; the array is the MIME filter list the launcher's
        // contract takes.
        launcher.launch(new String[]{id == 0 ? "image/*" : "audio/*"});
    }
}
