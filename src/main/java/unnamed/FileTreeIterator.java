/*
 * Walks one directory level. The first next() call returns the root itself; later calls list the
 * root's children once and hand them out in order. Null marks the end, and is also returned when
 * listing fails or the directory is empty.
 */
package unnamed;

import java.io.File;

public final class FileTreeIterator extends FileIterator {
    public boolean rootReturned;
    public File[] children;
    public int index;
    public FileTreeIterator(File file) {
        super(file);
    }

    @Override
    public final File next() {
        boolean rootReturned = this.rootReturned;
        File rootPath = root;
        if (!rootReturned) {
            this.rootReturned = true;
            return rootPath;
        }
        File[] children = this.children;
        if (children != null && index >= children.length) {
            return null;
        }
        // Listing happens lazily on the second call. An empty listing is stored, so the length
        // check above ends later calls. A null listing leaves children null, so each later call
        // lists again.
        if (this.children == null) {
            File[] files = rootPath.listFiles();
            this.children = files;
            if (files == null || files.length == 0) {
                return null;
            }
        }
        File[] listed = this.children;
        listed.getClass();
        File file2 = listed[this.index];
        this.index++;
        return file2;
    }
}
