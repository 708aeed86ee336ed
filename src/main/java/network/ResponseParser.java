/*
 * Decides the app's connectivity state and publishes it: check reads the active network and, only
 * when connected, pings the configured ping address; the result travels as an InternetEvent to
 * networkStatusBus. Nothing starts until attach is called. attach runs check on an io thread every
 * thirty seconds, and again whenever the default network becomes available or is lost. It ties the
 * interval, those one-shot checks and the network callback to the caller's CompositeDisposable.
 * isOnline answers at once from the active network without any ping.
 */
package network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import app.audio.bus.NetworkStatusBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.tracking.StatisticsManager;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import logging.Logger2;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Network monitor: checks the connection and whether the backend answers its ping, and posts the
 * result on the NetworkStatusBus (which passes on changes only) on the main thread, where the
 * screens take it.
 */
public class ResponseParser {

    private static final long CHECK_INTERVAL_SECONDS = 30;

    private final Context context;
    private final AppConfig appConfig;
    private final NetworkStatusBus networkStatusBus;
    /**
     * Shared by all pings; the five-second connect and read timeouts bound how long one check can
     * block its io thread.
     */
    private final OkHttpClient pingClient = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(5, TimeUnit.SECONDS)
            .build();

    public ResponseParser(Context context, AppConfig appConfig, NetworkStatusBus networkStatusBus, StatisticsManager statisticsManager,
                          AppPreferences appPreferences) {
        this.context = context;
        this.appConfig = appConfig;
        this.networkStatusBus = networkStatusBus;
    }

    /**
     * Starts the periodic check and a check at each change of the default network; both end when
     * the given disposables are cleared.
     */
    public void attach(CompositeDisposable disposables) {
        // An initial delay of 0 runs the first check right away; check blocks on the io scheduler,
        // and only the post happens on the main thread.
        disposables.add(Observable.interval(0, CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS, Schedulers.io())
                .map(tick -> check())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(networkStatusBus::post, throwable -> Logger2.error(throwable, "NETWORK - check failed")));
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        ConnectivityManager.NetworkCallback callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Each change adds a one-shot check to the same disposables, so clearing them also
                // drops checks still running.
                disposables.add(Single.fromCallable(ResponseParser.this::check).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()).subscribe(networkStatusBus::post, throwable -> Logger2.error(throwable, "NETWORK - check failed")));
            }

            @Override
            public void onLost(Network network) {
                // A lost network runs the same check, so the drop is posted too.
                onAvailable(network);
            }
        };
        manager.registerDefaultNetworkCallback(callback);
        // Clearing the disposables unregisters the callback, which ends the checks triggered by
        // network changes.
        disposables.add(Disposables.fromAction(() -> manager.unregisterNetworkCallback(callback)));
    }

    public boolean isOnline() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    private NetworkStatusBus.InternetEvent check() {
        NetworkInfo info = activeNetwork();
        boolean online = info != null && info.isConnected();
        // Example: a connected network whose ping fails gives state CONNECTED, online true,
        // reachable false. With no active network the state is DISCONNECTED and no ping is sent.
        return new NetworkStatusBus.InternetEvent(info != null ? info.getState() : NetworkInfo.State.DISCONNECTED, online,
                online && isServerReachable());
    }

    /** Any HTTP answer of the ping address counts as reachable. */
    private boolean isServerReachable() {
        try (Response response = pingClient.newCall(new Request.Builder().url(appConfig.getPingUrl()).build()).execute()) {
            // Any status code counts, so even a 500 answer means reachable.
            return response.code() > 0;
        } catch (Exception e) {
            Logger2.debug("NETWORK - ping failed: %s", e.getMessage());
            return false;
        }
    }

    private NetworkInfo activeNetwork() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
