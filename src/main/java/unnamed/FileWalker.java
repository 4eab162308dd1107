package unnamed;

import java.io.File;

import kotlin.io.FileTreeWalk;
import kotlin.io.FilesKt;

/** A walk over a file tree: the root and everything below it (Kotlin's File.walk). */
public final class FileWalker {

    public final FileTreeWalk walk;

    /** classId is R8's id of the merged class; nothing depends on it. */
    public FileWalker(int classId, File root, WalkOrder order) {
        this.walk = FilesKt.walk(root, order.direction);
    }
}
