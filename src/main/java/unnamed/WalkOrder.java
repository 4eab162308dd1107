package unnamed;

import kotlin.io.FileWalkDirection;

/** The order of a file tree walk (Kotlin's FileWalkDirection). */
public enum WalkOrder {
    /** A directory comes before its contents. */
    TOP_DOWN(FileWalkDirection.TOP_DOWN);

    public final FileWalkDirection direction;

    WalkOrder(FileWalkDirection direction) {
        this.direction = direction;
    }
}
