package unnamed;

import java.io.File;

/** Kotlin's File extensions. */
public final class FileOps {

    private FileOps() {
    }

    /** The file name without its last extension ("mod.zip" gives "mod"). */
    public static String baseName(File file) {
        return kotlin.io.FilesKt.getNameWithoutExtension(file);
    }

    /** Deletes the file or directory tree; true when everything was deleted. */
    public static boolean deleteRecursively(File file) {
        return kotlin.io.FilesKt.deleteRecursively(file);
    }
}
