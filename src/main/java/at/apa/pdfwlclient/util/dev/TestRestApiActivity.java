/*
 * Developer screen that fires single backend calls through DataManager. It reports outcomes only
 * through the log and, for RetrofitException failures, a snackbar. Each button handler builds a
 * request or changes a preference, then calls registerDevice, loadApplicationSettings or
 * loadRegions. Those three share one pattern: pass the previous subscription for that call to
 * DisposeUtils.dispose, subscribe on the io scheduler, deliver on the main thread, and add the new
 * Disposable to the inherited disposables collection. A successful registration writes the
 * returned device id into deviceIdStore.
 */
package at.apa.pdfwlclient.util.dev;

import io.reactivex.disposables.Disposable;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import at.apa.pdfwlclient.data.model.api.ApplicationSettings;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceRequest;
import at.apa.pdfwlclient.data.model.api.RegisterDeviceResponse;
import at.apa.pdfwlclient.data.remote.RetrofitException;
import at.apa.pdfwlclient.ui.BaseActivity;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import butterknife.BindView;

import app.ui.AppUtils;
import app.ui.DeviceHelper;
import app.ui.DisposeUtils;

import app.tracking.StatisticsManager;

import java.util.List;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import logging.Logger2;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import errors.ApaExceptionHandler;

/**
 * Testet den Rest-Api-Client
 */
public class TestRestApiActivity extends BaseActivity {

    ApaExceptionHandler errorParser;
    AppConfig settingsRepository;
    DataManager apiService;
    DateHelper appUtils;
    DeviceHelper deviceIdStore;
    AppPreferences sessionManager;
    StatisticsManager cacheStore;
    @BindView(R.id.btn_registerdevice)
    Button btn_registerdevice;
    @BindView(R.id.btn_registerdevice_error)
    Button btn_registerdevice_error;
    @BindView(R.id.btn_getSettings)
    Button btn_getSettings;
    @BindView(R.id.btn_getSettings_badtoken)
    Button btn_getSettings_badtoken;
    @BindView(R.id.btn_getRegions)
    Button btn_getRegions;
    @BindView(R.id.btn_getMultishelfRowConfig)
    Button btn_getMultishelfRowConfig;
    @BindView(R.id.btn_getMultishelfIssues)
    Button btn_getMultishelfIssues;
    /**
     * There is one Disposable per call kind. Each load method hands its old value to
     * DisposeUtils.dispose before replacing it, so the field only ever refers to the newest
     * request of that kind.
     */
    private Disposable registerSubscription;
    private Disposable settingsSubscription;
    private Disposable regionsSubscription;

    private static void onGetRegionsSuccess(List regions) throws Exception {
        Logger2.i("getRegions: %s", regions);
    }

    /**
     * Any throwable is logged, but only a RetrofitException is turned into a visible message,
     * using the text errorParser derives from it.
     */
    private void onGetSettingsError(Throwable e) throws Exception {
        Logger2.e(e, "There was an error: getApplicationSettings");
        if (e instanceof RetrofitException) {
            RetrofitException ex = (RetrofitException) e;
            showSnack("There was an error: getApplicationSettings: " + errorParser.getMessage(ex));
        }
    }

    private static void onGetSettingsSuccess(ApplicationSettings applicationSettings) throws Exception {
        Logger2.i("getApplicationSettings: %s", applicationSettings);
    }

    private void onRegionsError(Throwable e) throws Exception {
        Logger2.e(e, "There was an error: getRegions");
        if (e instanceof RetrofitException) {
            RetrofitException ex = (RetrofitException) e;
            showSnack("There was an error: getRegions: " + errorParser.getMessage(ex));
        }
    }

    private void onRegisterDeviceClicked(View view) {
        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
        // Both device type and udid are set here; the error variant below builds the same request
        // but leaves the device type unset.
        registerDeviceRequest.setDeviceType("AndroidNormal");
        registerDeviceRequest.setUdid("mps6_test_" + AppUtils.generateRandomNumber());
        registerDevice(registerDeviceRequest);
    }

    private static void onGetMultishelfIssuesClicked(View view) {
    }

    private static void onGetMultishelfRowConfigClicked(View view) {
    }

    /**
     * Identical to onRegisterDeviceClicked except that setDeviceType is never called, so the
     * request carries whatever RegisterDeviceRequest holds by default for that field.
     */
    private void onRegisterDeviceErrorClicked(View view) {
        RegisterDeviceRequest registerDeviceRequest = new RegisterDeviceRequest();
        registerDeviceRequest.setUdid("mps6_test_" + AppUtils.generateRandomNumber());
        registerDevice(registerDeviceRequest);
    }

    private void onGetSettingsClicked(View view) {
        loadApplicationSettings();
    }

    private void onGetSettingsBadTokenClicked(View view) {
        // Overwrites the backend auth token held by sessionManager with a fixed literal before the
        // settings call. Nothing here restores the previous token, so it stays replaced after this
        // click.
        sessionManager.setBackendAuthToken("1234-token-ungueltig");
        loadApplicationSettings();
    }

    private void onGetRegionsClicked(View view) {
        loadRegions();
    }

    private void onRegisterDeviceSuccess(RegisterDeviceResponse registerDevice) throws Exception {
        Logger2.i("registerDevice: device-id %s", registerDevice);
        registerDevice.getDeviceId();
        // The id from the response is stored through DeviceHelper; this is the only response
        // handler that changes state beyond logging and snackbars.
        deviceIdStore.setDeviceId(registerDevice.getDeviceId());
    }

    private void onRegisterDeviceError(Throwable e) throws Exception {
        Logger2.e(e, "There was an error: registerDevice");
        if (e instanceof RetrofitException) {
            RetrofitException ex = (RetrofitException) e;
            showSnack("There was an error: registerDevice: \n" + errorParser.getMessage(ex));
        }
    }


    public void loadApplicationSettings() {
        // The previous settings subscription is handed to DisposeUtils.dispose before a new one is
        // created, so repeated clicks never leave an older settings request referenced by the
        // field.
        DisposeUtils.dispose(settingsSubscription);
        // getApplicationSettings is called with null. The work runs on the io scheduler, and
        // results are observed on the main thread, which showSnack in the error handler needs as a
        // UI call; unsubscribing also happens on io.
        settingsSubscription = apiService
                .getApplicationSettings(null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe((applicationSettings) -> onGetSettingsSuccess(applicationSettings),
                        (e) -> this.onGetSettingsError(e));
        // The subscription is held in two places: in the field, for replacement on the next click,
        // and in the inherited disposables collection.
        disposables.add(settingsSubscription);
    }

    public void loadRegions() {
        DisposeUtils.dispose(regionsSubscription);
        // Same scheduling as loadApplicationSettings. Regions arrive as a raw List and are only
        // logged.
        regionsSubscription = apiService
                .getRegions()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe((regions) -> onGetRegionsSuccess(regions),
                        (e) -> this.onRegionsError(e));
        disposables.add(regionsSubscription);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection runs before any click listener is attached, so no handler can be triggered
        // before apiService, sessionManager, deviceIdStore and errorParser have been assigned.
        getActivityComponent().injectTestRestApiActivity(this);
        setContentView(R.layout.activity_dev_test_restapi);

        btn_registerdevice.setOnClickListener((view) -> this.onRegisterDeviceClicked(view));
        btn_registerdevice_error.setOnClickListener((view) -> this.onRegisterDeviceErrorClicked(view));
        btn_getSettings.setOnClickListener((view) -> this.onGetSettingsClicked(view));
        btn_getSettings_badtoken.setOnClickListener((view) -> this.onGetSettingsBadTokenClicked(view));
        btn_getRegions.setOnClickListener((view) -> this.onGetRegionsClicked(view));
        btn_getMultishelfRowConfig.setOnClickListener((view) -> TestRestApiActivity.onGetMultishelfRowConfigClicked(view));
        btn_getMultishelfIssues.setOnClickListener((view) -> TestRestApiActivity.onGetMultishelfIssuesClicked(view));
    }


    public void registerDevice(RegisterDeviceRequest registerDeviceRequest) {
        // registerDevice is public and takes a ready-made request, so both registration buttons
        // share it; each call replaces the previous registration subscription.
        DisposeUtils.dispose(registerSubscription);
        registerSubscription = apiService
                .registerDevice(registerDeviceRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .unsubscribeOn(Schedulers.io())
                .subscribe((registerDevice) -> this.onRegisterDeviceSuccess(registerDevice), (e) -> this.onRegisterDeviceError(e));
        disposables.add(registerSubscription);
    }
}
