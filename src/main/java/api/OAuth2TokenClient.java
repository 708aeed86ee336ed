package api;

import android.content.Context;

import app.config.AppConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit of the OAuth2 token service. Its errors arrive as OAuth2ApiException. The
 * token endpoint itself is passed with each call; the base URL only completes the builder.
 */
public class OAuth2TokenClient {

    public Retrofit createOAuth2Retrofit(Context context) {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return new Retrofit.Builder()
                .baseUrl(new AppConfig(context).getBackendUrl())
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxErrorCallAdapterFactory.Companion.create())
                .build();
    }
}
