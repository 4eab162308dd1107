package unnamed;

import java.io.File;

/**
 * Stand-in for Glide's Encoder: writes data to a file, true on success.
 */
public interface FileEncoder {
    boolean encode(Object data, File file, EncodeOptions options);
}
