/*
 * Contract for producing a Glide Resource adjusted to the given output width and height. As a
 * Glide Key, an implementation also contributes to disk cache keys.
 */
package options;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;

public interface BitmapTransformation <T> extends Key {
    @NonNull
    Resource<T> transform(
            @NonNull Context context,
            @NonNull Resource<T> resource,
            int outWidth,
            int outHeight
    );
}
