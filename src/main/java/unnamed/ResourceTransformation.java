/*
 * Declares one method that turns a Glide Resource into a resource, given Options.
 */
package unnamed;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation {
    Resource transform(Resource resource, Options encodeOptions);
}
