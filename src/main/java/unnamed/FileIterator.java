package unnamed;

import java.io.File;

/** The state of a file tree walk at one directory (Kotlin's FileTreeWalk.WalkState). */
public abstract class FileIterator {

    public final File root;

    public FileIterator(File root) {
        this.root = root;
    }

    /** The next file of this directory's step, or null when it is done. */
    public abstract File next();
}
