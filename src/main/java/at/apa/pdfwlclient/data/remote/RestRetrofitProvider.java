/*
 * Builds the Retrofit client for the main REST backend at AppConfig's backend URL. Its OkHttp
 * interceptor picks the Authorization header by request URL. Device registration calls get Basic
 * credentials built from the app's API key and secret, token calls pass through unchanged, and
 * every other call gets a Bearer token. That token is read from AppPreferences at request time, so
 * a token stored later applies without rebuilding the client. Responses are cached in the app
 * cache directory and debuggable builds log full traffic.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.config.AppConfig;
import app.config.AppPreferences;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides retrofit object for main rest api endpoint.
 */
public class RestRetrofitProvider {

    /**
     * Each call creates a fresh client and Retrofit; appPreferences and appConfig are captured by
     * the interceptor and read on every request.
     */
    public Retrofit createRestRetrofit(final Context context, final AppPreferences appPreferences, final AppConfig appConfig) {

        OkHttpClient.Builder okHttpBuilder = new OkHttpClient().newBuilder();
        okHttpBuilder.readTimeout(30, TimeUnit.SECONDS);
        okHttpBuilder.connectTimeout(10, TimeUnit.SECONDS);
        okHttpBuilder.writeTimeout(30, TimeUnit.SECONDS);
        // The limit is 10 * 1024 * 1024 = 10,485,760 bytes, stored directly in the cache directory
        // root.
        okHttpBuilder.cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024)); // 10 MiB


        okHttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {

                Request original = chain.request();

                String urlAsString = original.url().toString();
                // Matching is a substring test on the whole URL, checked in this order, so a URL
                // containing both markers is treated as registration.
                if (urlAsString.contains("registration/registerDevice")) {
                    // Add BasicAuth for Registering Device on Backend
                    String authString = appConfig.getApiKey() + ":" + appConfig.getApiSecret();
                    // NO_WRAP keeps the encoded key:secret on a single line, as a header value
                    // requires.
                    String authStringBase64 = "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP);

                    Request.Builder requestBuilder = original.newBuilder();
                    Request request = requestBuilder.header("Authorization", authStringBase64).build();
                    return chain.proceed(request);
                }

                // Token requests go out as built, so this interceptor attaches neither Basic nor
                // Bearer credentials to them.
                if (urlAsString.contains("auth/token")) {
                    // don't modify anything
                    return chain.proceed(original.newBuilder().build());
                }

                Request.Builder requestBuilder = original.newBuilder();
                // The request is rebuilt with its own method and body, so apart from being a new
                // instance it is unchanged.
                Request identityRequest = requestBuilder.method(original.method(), original.body()).build();

                // Adding token to header
                String clientToken = appPreferences.getBackendAuthToken();
                // A null or empty token sends the request without Authorization; it is only logged
                // as a warning and the server decides how to answer.
                if (!TextUtils.isEmpty(clientToken)) {
                    timber.log.Timber.d("header token present");
                    identityRequest = identityRequest.newBuilder()
                            .header("Authorization", "Bearer " + clientToken).build();
                } else {
                    timber.log.Timber.w("rest-call: no token present!");
                }
                return chain.proceed(identityRequest);
            }
        });

        // Debug logging sits after the auth interceptor, so logged requests show the Authorization
        // header that was chosen.
        boolean isDebug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        if (isDebug) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.HEADERS);
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            okHttpBuilder.addInterceptor(logging);
        }

        OkHttpClient okHttpClient = okHttpBuilder.build();

        Gson gson = new GsonBuilder().create();

        // Relative service paths resolve against this base URL (the BACKEND_URL setting).
        return new Retrofit.Builder()
                .baseUrl(appConfig.getBackendUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxErrorCallAdapterFactory.create())
                .build();
    }

}
