package unnamed;

import android.content.Context;

/** Extracts a downloaded mod archive; the file list comes from AssetZipHelper. */
public final class FileHandler {
    public static final FileHandler INSTANCE = new FileHandler();

    private FileHandler() {
    }

    /** The absolute paths of the extracted files; empty when the archive cannot be read. */
    public final Object handle(Context context, String archivePath) {
        return AssetZipHelper.INSTANCE.extractFromFile(context, archivePath);
    }
}
