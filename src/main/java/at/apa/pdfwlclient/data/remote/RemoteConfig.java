/*
 * Builds the Retrofit instance for the emergency status calls. Its OkHttp client has an
 * interceptor that adds Basic authentication whenever the stored settings hold a user name. The
 * settings are read inside the interceptor on each request, so credentials saved after
 * createRetrofit still apply to later calls. Responses are parsed with Gson, and calls return
 * RxJava 2 types.
 */
package at.apa.pdfwlclient.data.remote;

import android.content.Context;
import android.util.Base64;

import app.config.AppConfig;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.api.ApplicationSettings;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Provides the retrofit object for the emergency status endpoint. Its Basic auth credentials are
 * read from the stored application settings on every request.
 */
public class RemoteConfig {

    public Retrofit createRetrofit(final Context context, final LocalDataStore localDataStore) {
        // A connect taking longer than 10 seconds, or a read taking longer than 15, makes the call
        // fail with a timeout.
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    ApplicationSettings settings = localDataStore.getApplicationSettings();
                    // Without settings or a user name the request goes out unchanged.
                    if (settings != null && settings.getEmergencyStatusUsername() != null) {
                        String authString = settings.getEmergencyStatusUsername() + ":" + settings.getEmergencyStatusPassword();
                        // With user a and password b, the header is Basic followed by the Base64
                        // of a:b. NO_WRAP keeps the value on one line with no trailing newline.
                        request = request.newBuilder()
                                .header("Authorization", "Basic " + Base64.encodeToString(authString.getBytes(), Base64.NO_WRAP))
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();

        // The base URL comes from AppConfig, but MaintenanceApiService passes a full address with
        // @Url, which replaces it.
        return new Retrofit.Builder()
                .baseUrl(new AppConfig(context).getBackendUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
