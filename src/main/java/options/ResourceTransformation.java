package options;

import androidx.annotation.NonNull;

import resource.Resource;

public interface ResourceTransformation<T> extends Encoder<Resource<T>> {
    /**
     * The returned key may depend on the given options.
     */
    @NonNull
    com.bumptech.glide.load.c_2 getKey(@NonNull Options options);
}
