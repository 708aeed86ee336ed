/*
 * Opens HttpURLConnections through one shared instance, refusing any Uri whose scheme is not
 * https. Each connection gets a 15-second connect timeout and a 10-second read timeout and does
 * not follow redirects.
 */
package app.net;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * The {@code SecureConnectionFactory} class opens secure (TLS) connections to given urls.
 */
public final class SecureConnectionFactory implements HttpConnectionFactory
{
    public static final SecureConnectionFactory instance = new SecureConnectionFactory();

    private static final int connectTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(15);
    private static final int readTimeoutMillis = (int) TimeUnit.SECONDS.toMillis(10);

    private SecureConnectionFactory()
    {

    }

    @Override
    @NonNull
    public HttpURLConnection open(@NonNull final Uri url) throws IOException
    {
        Preconditions.checkNotNull(url, "url must not be null");
        // The comparison is case-sensitive, so "HTTPS" or a missing scheme fails with
        // IllegalArgumentException.
        Preconditions.checkArgument("https".equals(url.getScheme()), "only https connections are permitted");

        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        connection.setConnectTimeout(connectTimeoutMillis);
        connection.setReadTimeout(readTimeoutMillis);
        // A 3xx response reaches the caller instead of being followed, so a redirect cannot move
        // the request to a non-https url unchecked.
        connection.setInstanceFollowRedirects(false);
        return connection;
    }
}
