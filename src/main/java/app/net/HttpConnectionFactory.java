package app.net;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.HttpURLConnection;

/**
 * Interface for opening http url connection
 */
public interface HttpConnectionFactory {
    /**
     * Implementations return an HTTP connection for the given url, or throw IOException.
     */
    @NonNull
    HttpURLConnection open(@NonNull Uri url) throws IOException;
}
