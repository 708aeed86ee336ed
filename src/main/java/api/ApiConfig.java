/*
 * Each call builds a new Retrofit pointed at the backend URL from a fresh AppConfig, parsing
 * bodies with Gson and adapting calls through RxErrorCallAdapterFactory.
 */
package api;

import android.content.Context;

import app.config.AppConfig;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit that MockRetrofit wraps for the MockApiService.
 */
public class ApiConfig {

    public Retrofit buildRetrofit(Context context) {
        return new Retrofit.Builder()
                .baseUrl(new AppConfig(context).getBackendUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxErrorCallAdapterFactory.Companion.create())
                .build();
    }
}
