package options;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.util.Preconditions;

import java.security.MessageDigest;

/**
 * Cache something with key
 *
 * @param <T> The type of the option value.
 */
public final class CacheKey<T> {
  /**
   * Shared encoder that writes nothing, so keys made by ofKey or ofKeyWithValue add nothing to a
   * digest.
   */
  private static final ValueEncoder<Object> noOpEncoder =
      new ValueEncoder<Object>() {
        @Override
        public void update(
            @NonNull byte[] keyBytes, @NonNull Object ignore, @NonNull MessageDigest messageDigest) {
          // Do nothing.
        }
      };

  private final T value;
  private final ValueEncoder<T> encoder;
  private final String key;
  /**
   * Volatile so a reading thread sees a complete array. Two threads may both compute it, which
   * only repeats the same encoding.
   */
  private volatile byte[] keyBytes;

  private CacheKey(@NonNull String key, @Nullable T value, @NonNull ValueEncoder<T> encoder) {
    // The key must be non-empty and the encoder non-null; the value may be null.
    this.key = Preconditions.checkNotEmpty(key);
    this.value = value;
    this.encoder = Preconditions.checkNotNull(encoder);
  }

  @NonNull
  public static <T> CacheKey<T> of(
      @NonNull String key, @Nullable T value, @NonNull ValueEncoder<T> encoder) {
    return new CacheKey<>(key, value, encoder);
  }

  @NonNull
  private static <T> ValueEncoder<T> emptyEncoder() {
    // This unchecked cast cannot fail at use, because the no-op encoder never touches the value.
    return (ValueEncoder<T>) noOpEncoder;
  }

  @NonNull
  private byte[] getKeyBytes() {
    if (keyBytes == null) {
      keyBytes = key.getBytes(Key.CHARSET);
    }
    return keyBytes;
  }

  /**
   * @return A new key for the given id with a null value.
   */
  @NonNull
  public static <T> CacheKey<T> ofKey(@NonNull String key) {
    return new CacheKey<>(key, /*value=*/ null, CacheKey.<T>emptyEncoder());
  }

  /**
   * @return A new key for the given id with the given non-null value.
   */
  @NonNull
  public static <T> CacheKey<T> ofKeyWithValue(@NonNull String key, @NonNull T value) {
    return new CacheKey<>(key, value, CacheKey.<T>emptyEncoder());
  }

  @Nullable
  public T getValue() {
    return value;
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof CacheKey) {
      CacheKey<?> other = (CacheKey<?>) o;
      // Only the key string counts. Two keys with the same name but different defaults or encoders
      // are equal, and one replaces the other in a map.
      return key.equals(other.key);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return key.hashCode();
  }

  public void update(@NonNull T value, @NonNull MessageDigest digest) {
    // Passes the key's bytes so the encoder can combine the option name with its value.
    encoder.update(getKeyBytes(), value, digest);
  }

  @Override
  public String toString() {
    return "Option{" + "key='" + key + '\'' + '}';
  }

  /**
   * Updates the digest with the byte representation of the given value.
   *
   * @param <T> The type of the value the encoder encodes.
   */
  public interface ValueEncoder<T> {
    /**
     * Update the digest of the given messageDigest.
     *
     * @param keyBytes byte representation of the key of the option
     * @param value The value the option carries
     * @param messageDigest an {@link java.security.MessageDigest} to update.
     */
    void update(@NonNull byte[] keyBytes, @NonNull T value, @NonNull MessageDigest messageDigest);
  }
}
