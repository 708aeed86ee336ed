/*
 * Builds the Retrofit client for the device log service, whose base URL comes from AppConfig. Its
 * OkHttp client adds Basic authentication from the stored application settings to every request.
 * When the settings name a device log URL, it also rewrites each request by swapping the
 * configured base for that URL. Credentials and the redirect target are read from LocalDataStore
 * on each request, not when the client is built, so later changes to the settings apply without
 * rebuilding. Responses are cached in a devicelog subfolder of the app cache directory, and
 * debuggable builds log full traffic.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;

import at.apa.pdfwlclient.data.local.LocalDataStore;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides retrofit object for device log endpoint.
 */
public class DeviceLogRetrofitProvider {

    /**
     * Each call builds a new client and Retrofit; the context supplies AppConfig, the cache
     * directory and the debuggable flag, while localDataStore is captured by the interceptor and
     * queried per request.
     */
    public Retrofit createDeviceLogRetrofit(final Context context, final LocalDataStore localDataStore) {

        // The DEVICE_LOG_URL setting; requests to it are redirected to the settings' deviceLogUrl.
        final String deviceLogBase = new AppConfig(context).getDeviceLogUrl();

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        okHttpBuilder.readTimeout(15, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(10, TimeUnit.SECONDS);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, kept in its own devicelog subdirectory
        // of the cache directory.
        okHttpBuilder.cache(new Cache(new File(context.getCacheDir(), "devicelog"), 10 * 1024 * 1024)); // 10 MiB


        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();
                String authString = localDataStore.getApplicationSettings().getDeviceLogUsername()
                        + ":"
                        + localDataStore.getApplicationSettings().getDeviceLogPassword();
                // Username and password are joined with a colon and Base64-encoded with NO_WRAP so
                // no line break ends up in the header value; for example user "a" and password "b"
                // give "a:b" and the header "Basic YTpi".
                String authStringBase64 = "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);

                Request.Builder requestBuilder = original.newBuilder();
                // header() replaces any Authorization header already on the request instead of
                // adding a second one.
                Request request = requestBuilder.header("Authorization", authStringBase64).build();

                // hier wird evtl. die URL umgeschrieben, damit sie auf einen anderen server geht, als vorgesehen
                String deviceLogUrl = localDataStore.getApplicationSettings().getDeviceLogUrl();
                // The URL is only rewritten when a redirect target is configured.
                boolean useProxy = !deviceLogUrl.equals("");
                String urlAsString = request.url().toString();
                // This is a plain string replacement, so the rewrite only takes effect when the
                // request URL literally contains deviceLogBase; with base "A" and target "B",
                // "A/rest/x" becomes "B/rest/x".
                String newRequestUrl = useProxy ? urlAsString.replace(deviceLogBase, deviceLogUrl) : urlAsString;
                timber.log.Timber.d("url: '%s'  - redirect: %s", newRequestUrl, useProxy);
                // HttpUrl.parse returns null if the rewritten string is not a valid http or https
                // URL.
                HttpUrl newUrl = HttpUrl.parse(newRequestUrl);
                Request newRequest = request.newBuilder().url(newUrl).build();

                return chain.proceed(newRequest);
            }
        });

        // The logging interceptor is added only for debuggable builds, after the auth interceptor,
        // so it sees the rewritten URL and the Authorization header.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(logging);
        }

        OkHttpClient okHttpClient = okHttpBuilder.build();

        Gson gson = new GsonBuilder().create();

        // Retrofit needs a base URL ending in a slash, which the appended "/rest/" provides;
        // RxErrorCallAdapterFactory makes Rx return types fail with RetrofitException.
        return new Retrofit.Builder()
                .baseUrl(deviceLogBase + "/rest/")
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
                .build();
    }
}
