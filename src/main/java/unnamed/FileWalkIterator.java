package unnamed;

import java.io.File;
import java.util.Iterator;

/** Iterates the files of a {@link FileWalker}, the root included. */
public final class FileWalkIterator implements Iterator<File> {

    private final Iterator<File> files;

    public FileWalkIterator(FileWalker walker) {
        this.files = walker.walk.iterator();
    }

    @Override
    public boolean hasNext() {
        return files.hasNext();
    }

    @Override
    public File next() {
        return files.next();
    }
}
