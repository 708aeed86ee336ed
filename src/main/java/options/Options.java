package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link CacheKey} values.
 */
public final class Options implements Key {
  /**
   * Keyed by CacheKey, which compares by key string only.
   */
  private final ArrayMap<CacheKey<?>, Object> values = new CachedHashCodeArrayMap<>();

  @SuppressWarnings("unchecked")
  private static <T> void updateEntry(
          @NonNull CacheKey<T> key, @NonNull Object value, @NonNull MessageDigest md) {
    key.update((T) value, md);
  }

  @Override
  public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    // Entries go to the digest in map index order, one encoder call per set option.
    for (int i = 0; i < values.size(); i++) {
      updateEntry(values.keyAt(i), values.valueAt(i), messageDigest);
    }
  }

  /**
   * Returns the current value of the specified option if its been set, otherwise returns the
   * provided default value.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T> T get(@NonNull CacheKey<T> option) {
    // Uses containsKey rather than a null check, so any stored value takes precedence over the
    // key's default.
    return values.containsKey(option) ? (T) values.get(option) : option.getValue();
  }

  /**
   * Copies all values from the given {@link Options} object into the current {@link Options}
   * object.
   */
  public void putAll(@NonNull Options newOptions) {
    // Values from newOptions replace existing ones under equal keys.
    values.putAll((androidx.collection.SimpleArrayMap<CacheKey<?>, Object>) newOptions.values);
  }

  /**
   * Adds or replaces an option with a value that needs to be included in the cache key.
   */
  @NonNull
  public <T> Options put(@NonNull CacheKey<T> key, @NonNull T value) {
    // Returns this so that puts can be chained.
    values.put(key, value);
    return this;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof Options) {
      Options that = (Options) o;
      return values.equals(that.values);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return values.hashCode();
  }

  @Override
  public String toString() {
    return "Options{" + "values=" + values + '}';
  }


}
