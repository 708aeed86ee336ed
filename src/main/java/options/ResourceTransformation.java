/*
 * Glide Encoder for resources that also reports, through getKey, which EncodeStrategy applies for
 * a given set of Options.
 */
package options;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceTransformation<T> extends Encoder<Resource<T>> {
    @NonNull
    com.bumptech.glide.load.EncodeStrategy getKey(@NonNull Options options);
}
