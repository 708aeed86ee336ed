/*
 * gate() returns a Completable that, on each subscription, either completes at once or asks the
 * status service and passes the answer to onStatus. onStatus records the check time, then stores
 * or clears the emergency URL and posts a MaintenanceEvent when the state changes. Both methods
 * share one piece of state, the stored emergency URL: non-empty means maintenance is active. While
 * it is active the one-minute throttle no longer applies, so every call asks the service again.
 */
package app.data;

import android.text.TextUtils;

import app.audio.bus.MaintenanceBus;
import app.config.AppConfig;
import app.config.AppPreferences;

import at.apa.pdfwlclient.data.local.LocalDataStore;
import at.apa.pdfwlclient.data.model.api.MesStatusRequest;
import at.apa.pdfwlclient.data.model.api.MesStatusResponse;
import at.apa.pdfwlclient.data.remote.MaintenanceApiService;
import at.apa.pdfwlclient.exceptions.ServerException;

import io.reactivex.Completable;
import io.reactivex.Single;

import logging.Logger2;

/**
 * Gate in front of the backend calls of DataManager: while the backend reports maintenance, calls
 * fail with a ServerException and the screens learn of it through the MaintenanceBus. The status
 * is asked at most once a minute; without an emergency status URL (before the first application
 * settings) every call passes.
 */
public class MaintenanceRepository {

    /**
     * 60,000 ms. Example: with the last check at t and no maintenance active, a call at t+30 s
     * completes without a request, and one at t+61 s asks again.
     */
    private static final long CHECK_INTERVAL_MILLIS = 60 * 1000L;

    private final MaintenanceBus maintenanceBus;
    private final AppPreferences appPreferences;
    private final MaintenanceApiService apiService;
    private final LocalDataStore localDataStore;
    private final AppConfig appConfig;

    public MaintenanceRepository(MaintenanceBus maintenanceBus, AppPreferences appPreferences, MaintenanceApiService apiService,
                                 LocalDataStore localDataStore, AppConfig appConfig) {
        this.maintenanceBus = maintenanceBus;
        this.appPreferences = appPreferences;
        this.apiService = apiService;
        this.localDataStore = localDataStore;
        this.appConfig = appConfig;
    }

    public Completable gate() {
        // defer reads the preferences and the clock anew on each subscription, not once when
        // gate() is called.
        return Completable.defer(() -> {
            String statusUrl = localDataStore.getEmergencyStatusUrl();
            boolean active = !TextUtils.isEmpty(appPreferences.getMaintenanceEmergencyUrl());
            // No request is made without a status URL, nor while maintenance is off and the last
            // check is younger than CHECK_INTERVAL_MILLIS.
            if (TextUtils.isEmpty(statusUrl)
                    || (!active && System.currentTimeMillis() - appPreferences.getLastMaintenanceCheckTimestamp() < CHECK_INTERVAL_MILLIS)) {
                return Completable.complete();
            }
            MesStatusRequest request = new MesStatusRequest();
            request.setAppKey(appConfig.getApiKey());
            return apiService.getMesStatus(statusUrl, request)
                    .onErrorResumeNext(throwable -> {
                        // While maintenance was active, a failed status request keeps calls
                        // blocked.
                        if (active) {
                            return Single.error(new ServerException("maintenance active"));
                        }
                        // outside maintenance, an unreachable status service does not stop the calls
                        Logger2.warn("maintenance status not available: %s", throwable.getMessage());
                        // The empty fallback response still goes through onStatus, so the check
                        // time is recorded and the throttle window restarts.
                        return Single.just(new MesStatusResponse());
                    })
                    .flatMapCompletable(this::onStatus);
        });
    }

    private Completable onStatus(MesStatusResponse status) {
        // Recorded before the branch, so both outcomes restart the one-minute window.
        appPreferences.setLastMaintenanceCheckTimestamp(System.currentTimeMillis());
        boolean wasActive = !TextUtils.isEmpty(appPreferences.getMaintenanceEmergencyUrl());
        if (status.isMesSiteEnabled()) {
            // An empty site URL falls back to the backend URL, so the stored value, and with it
            // the active state, is set even when the service names no site.
            String url = TextUtils.isEmpty(status.getMesSiteUrl()) ? appConfig.getBackendUrl() : status.getMesSiteUrl();
            appPreferences.setMaintenanceEmergencyUrl(url);
            maintenanceBus.send(new MaintenanceBus.MaintenanceEvent(true, url, false));
            return Completable.error(new ServerException("maintenance active"));
        }
        // Only a change from active to inactive clears the stored URL and posts an event; repeated
        // inactive results post nothing.
        if (wasActive) {
            appPreferences.setMaintenanceEmergencyUrl("");
            maintenanceBus.send(new MaintenanceBus.MaintenanceEvent(false, "", true));
        }
        return Completable.complete();
    }
}
