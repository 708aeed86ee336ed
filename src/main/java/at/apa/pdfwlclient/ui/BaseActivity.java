/*
 * Abstract base for the app's screens: each activity gets an injector that survives configuration
 * changes, shared reactions to network, maintenance and app-state events, and the snackbar and
 * progress helpers of the MvpView contract. onCreate takes an id, either restored from saved state
 * or drawn from a static counter, and finds or stores a ComponentFactory under that id in a static
 * map; onDestroy removes the entry unless the activity is only being recreated. onStart subscribes
 * to three buses and onStop disposes them, so updateNetworkState, updateMaintenanceState and
 * restartFromForeground react only between those callbacks. The optional snack and progress views
 * are bound inside the setContentView overrides.
 */
package at.apa.pdfwlclient.ui;

import android.animation.LayoutTransition;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.pdfreader.PDFReaderActivity;
import at.apa.pdfwlclient.ui.articlereader.ArticleReaderActivity;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverActivity;
import at.apa.pdfwlclient.ui.slideshow.SlideshowActivity;
import at.apa.pdfwlclient.ui.splash.SplashActivity;
import at.apa.pdfwlclient.ui.video.VideoActivity;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import app.audio.bus.MaintenanceBus;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

import app.di.ActivityInjector;
import app.di.ComponentFactory;
import app.di.factory.ReaderModule;

import app.tracking.StatisticsManager;

import app.ui.DeviceHelper;
import app.ui.DisposeUtils;
import app.ui.Maybe;
import app.ui.MessageHelper;
import app.ui.ViewHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import timber.log.Timber;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.data.local.AboLoginManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BaseActivity extends AppCompatActivity implements MvpView {

    /**
     * Shared by every BaseActivity in the process. getAndIncrement hands out 0, 1, 2 and so on, so
     * each activity started without saved state gets its own key into configComponents.
     */
    private static final AtomicLong nextActivityId = new AtomicLong(0L);
    /**
     * Maps an activity id to the factory that builds its injector. The map is static, so an entry
     * outlives an instance destroyed for rotation. It is only touched from lifecycle callbacks,
     * which run on the main thread.
     */
    private static final Map<Long, ComponentFactory> configComponents = new HashMap<>();
    /**
     * Written to the saved state under "KEY_ACTIVITY_ID", so a recreated instance looks up the
     * same map entry.
     */
    private long activityId;

    DeviceHelper dataHelper;

    DataManager componentHelper;

    AboLoginManager localStorage;

    /**
     * Its observe() stream carries the app-state strings handled in subscribeToAppState. signal()
     * is called after each of the three handled messages.
     */
    MessageBus syncManager;

    /**
     * Returns the injector built in onCreate, or null if onCreate has not run yet.
     */
    public ActivityInjector getActivityComponent() {
        return activityComponent;
    }

    /**
     * Set by ButterKnife.bind in setContentView. It stays null when the layout has no
     * progress_loading view, which is why showProgress and hideProgress check it first.
     */
    @BindView(R.id.progress_loading)
    @Nullable
    public View mProgressBar;

    /**
     * Made visible by updateNetworkState whenever hasInternet is false. It may be null for layouts
     * without it.
     */
    @BindView(R.id.no_internet_snack)
    @Nullable
    View noInternetSnack;

    NetworkStatusBus networkEvents;

    ViewHelper trackingHelper;

    AppPreferences appStateHelper;

    AppConfig preferenceHelper;

    /**
     * restartFromForeground asks it whether the splash screen has to run again.
     */
    DateHelper sessionHelper;

    StatisticsManager navigationHelper;

    MaintenanceBus maintenanceEvents;

    @Nullable
    @BindView(R.id.maintenance_snack)
    View maintenanceSnack;

    /**
     * Each subscription is held on its own so it can be disposed right before it is reassigned.
     * Without that, a second onStart would leave two observers on the same bus.
     */
    private Disposable maintenanceSubscription;

    private Disposable networkSubscription;

    private Disposable appStateSubscription;

    /**
     * Each flag is set on the first matching update, so a LayoutTransition is attached to the
     * snack's parent only once. Because the transition is attached after that first visibility
     * change, the first change is instant and later ones animate.
     */
    private boolean networkSnackAnimated = false;
    private boolean maintenanceSnackAnimated = false;
    /**
     * Created per instance in onCreate and cleared in onDestroy. The app-state subscription is
     * also added here, so onDestroy still disposes it even if onStop did not run.
     */
    protected CompositeDisposable disposables;

    private ActivityInjector activityComponent;

    /**
     * Both flags start false and hold the last values passed to updateNetworkState. Subclasses
     * read them through the public getters.
     */
    private boolean internetConnected = false;
    private boolean internetReachable = false;

    @SuppressLint("SourceLockedOrientationActivity")
    private void lockOrientation() {
        Timber.d("setRequestedOrientationToActivity %s", this.getClass().getSimpleName());

        if (!getResources().getBoolean(R.bool.isTablet)) {
            if (!(this instanceof ArticleReaderActivity)
                    && !(this instanceof PDFReaderActivity)
                    && !(this instanceof EPaperPopoverActivity)
                    && !(this instanceof SlideshowActivity)
                    && !(this instanceof VideoActivity)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
            }
        }
    }

    public boolean isInternetConnected() {
        return internetConnected;
    }

    public boolean isInternetReachable() {
        return internetReachable;
    }

    protected void onInternetConnected() {
        Timber.i("NETWORK - onInternetConnected %s", this.getClass().getSimpleName());
    }

    /**
     * Stores both flags, but only hasInternet decides the snack visibility and which hook runs.
     * The hook fires on every event, including repeats of the same state, so overrides of
     * onInternetConnected and onNoInternetConnection must tolerate repeated calls.
     */
    protected void updateNetworkState(boolean hasInternet, boolean isServerReachable) {
        internetConnected = hasInternet;
        internetReachable = isServerReachable;

        if (hasInternet) {
            if (noInternetSnack != null)
                noInternetSnack.setVisibility(View.GONE);
            onInternetConnected();
        } else {
            if (noInternetSnack != null)
                noInternetSnack.setVisibility(View.VISIBLE);
            onNoInternetConnection();
        }


        if (!networkSnackAnimated) {
            networkSnackAnimated = true;

            LayoutTransition lt;
            // Only a snack whose parent is a ViewGroup gets the transition. If the snack is
            // missing, the flag is still set, so no later call retries.
            if (noInternetSnack != null && noInternetSnack.getParent() instanceof ViewGroup) {
                lt = new LayoutTransition();
                ((ViewGroup) noInternetSnack.getParent()).setLayoutTransition(lt);
            }
        }
    }

    /**
     * Shows the maintenance snack while active is true and hides it otherwise. It uses the same
     * one-time LayoutTransition setup as updateNetworkState.
     */
    protected void updateMaintenanceState(boolean active, String url, boolean refreshLayoutsAfterBecomingActive) {
        if (active) {
            if (maintenanceSnack != null)
                maintenanceSnack.setVisibility(View.VISIBLE);
        } else {
            if (maintenanceSnack != null)
                maintenanceSnack.setVisibility(View.GONE);
        }

        if (!maintenanceSnackAnimated) {
            maintenanceSnackAnimated = true;

            LayoutTransition lt;
            if (maintenanceSnack != null && maintenanceSnack.getParent() instanceof ViewGroup) {
                lt = new LayoutTransition();
                ((ViewGroup) maintenanceSnack.getParent()).setLayoutTransition(lt);
            }
        }
    }

    protected void onNoInternetConnection() {
        Timber.i("NETWORK - onNoInternetConnection %s", this.getClass().getSimpleName());
    }

    public void subscribeToAppState() {
        // Disposing first keeps a single observer when this is called again, for example from
        // onStart after a subclass called it manually.
        DisposeUtils.dispose(appStateSubscription);

        // The bus is subscribed to and unsubscribed from on the io scheduler, and results arrive
        // on the main thread. That lets onNext show snackbars and start activities directly.
        appStateSubscription = syncManager.observe()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new io.reactivex.observers.DisposableObserver<Maybe<String>>() {

                    @Override
                    public void onNext(Maybe<String> result) {
                        // An empty Maybe, or any string other than the three below, is ignored.
                        if (result.isPresent()) {
                            Timber.i("onAppStateChanged %s - rxStringMessageBus: %s", BaseActivity.this.getClass().getSimpleName(), result.get());
                            if (result.get().equals(MessageBus.MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND)) {
                                syncManager.signal();
                                restartFromForeground();
                            } else if (result.get().equals(MessageBus.MESSAGE_LOGOUT)) {
                                localStorage.signOutFromAppAuth(BaseActivity.this);

                                showSnack(getResources().getString(R.string.message_logout));
                                syncManager.signal();
                            } else if (result.get().equals(MessageBus.MESSAGE_SILENT_LOGOUT)) {
                                localStorage.signOutFromAppAuth(BaseActivity.this);
                                syncManager.signal();
                            }
                        }
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }
                });

        disposables.add(appStateSubscription);
    }

    /**
     * Lets a subclass stop app-state handling before onStop. The next onStart subscribes again.
     */
    public void unsubscribeFromAppState() {
        DisposeUtils.dispose(appStateSubscription);
    }

    protected void onCreate(Bundle savedInstanceState) {
        lockOrientation();

        super.onCreate(savedInstanceState);

        Timber.i("## onCreate %s", this.getClass().getSimpleName());

        // Example: a first launch with no saved state takes id 0 and the counter moves to 1. After
        // a rotation the bundle still holds 0, so the same id comes back.
        activityId = savedInstanceState != null
                ? savedInstanceState.getLong("KEY_ACTIVITY_ID")
                : nextActivityId.getAndIncrement();

        // If the process was killed, the static map is empty, so a restored id falls into this
        // branch and gets a fresh factory. A new injector is built in both branches because it
        // takes a ReaderModule bound to the current instance.
        if (!configComponents.containsKey(activityId)) {
            Timber.d("Creating new ConfigPersistentComponent id=%d", activityId);

            final ComponentFactory componentFactory = APAWlApp.getApp(this).getAppComponent().fragmentInjectorFactory();
            configComponents.put(activityId, componentFactory);
            activityComponent = componentFactory.createActivityInjector(new ReaderModule(this));

        } else {
            Timber.d("Reusing ConfigPersistentComponent id=%d", activityId);

            activityComponent = configComponents.get(activityId)
                    .createActivityInjector(new ReaderModule(this));
        }

        // A new container per instance, created after the injector is ready.
        disposables = new CompositeDisposable();
    }

    protected void onDestroy() {
        super.onDestroy();

        Timber.i("## onDestroy %s", this.getClass().getSimpleName());

        // The check covers a destroy that happens before onCreate reached the creation line.
        if (disposables != null)
            disposables.clear();

        // isChangingConfigurations is true during a rotation. Keeping the entry then lets the
        // recreated instance reuse the factory under its saved id, while a real finish removes it.
        if (!isChangingConfigurations()) {
            Timber.d("Clearing ConfigPersistentComponent id=%d", activityId);
            configComponents.remove(activityId);
        }

    }

    protected void onPause() {
        Timber.i("## onPause %s", this.getClass().getSimpleName());

        super.onPause();
    }


    protected void onResume() {
        Timber.i("## onResume %s", this.getClass().getSimpleName());

        super.onResume();
    }

    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Must match the key read in onCreate, or every recreation would get a new id and a new
        // factory.
        outState.putLong("KEY_ACTIVITY_ID", activityId);
    }


    protected void onStart() {
        super.onStart();

        Timber.i("## onStart %s", this.getClass().getSimpleName());

        subscribeToAppState();

        DisposeUtils.dispose(networkSubscription);
        // This stream has no observeOn, so onNetworkEvent runs on whatever thread the bus emits
        // on. The maintenance stream below is moved to the main thread explicitly.
        networkSubscription = networkEvents.observe().subscribe(this::onNetworkEvent);

        DisposeUtils.dispose(maintenanceSubscription);
        maintenanceSubscription = maintenanceEvents.observe().observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(this::onMaintenanceEvent);
    }

    private void onNetworkEvent(NetworkStatusBus.InternetEvent event) throws Exception {
        Timber.d("NETWORK - received - %s", event);
        updateNetworkState(event.hasInternet(), event.isServerReachable());
    }

    /**
     * An empty Maybe is skipped without calling signal(). A present event updates the snack and
     * then calls signal().
     */
    private void onMaintenanceEvent(Maybe<MaintenanceBus.MaintenanceEvent> event) throws Exception {
        if (event.isPresent()) {
            Timber.d("## MAINTENANCE - processed by (%s)", getClass().getSimpleName());
            updateMaintenanceState(
                    event.get().isMaintenanceActive(),
                    event.get().getUrl(),
                    event.get().isRefreshLayoutsAfterBecomingActive());
            maintenanceEvents.signal();
        }
    }

    protected void onStop() {
        super.onStop();

        Timber.i("## onStop %s", this.getClass().getSimpleName());

        // Disposing here pairs with onStart, so bus events arriving while the activity is stopped
        // are not handled.
        DisposeUtils.dispose(appStateSubscription);
        DisposeUtils.dispose(maintenanceSubscription);
        DisposeUtils.dispose(networkSubscription);
    }

    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Timber.d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        super.onActivityResult(requestCode, resultCode, data);

        // OAuth end-session request
        if (requestCode == 3911) {
            Timber.w("OAuth -> onActivityResult(OAUTH_ENDESSION_REQUEST_CODE)");
        }
    }

    @Override
    public void showToastRes(int resourceId) {
        MessageHelper.showSnackbarResource(this, resourceId);
    }

    @Override
    public void showErrorMessage(String message) {
        MessageHelper.showSnackbarWithClose(this, message);
    }

    /**
     * Binding happens after super.setContentView, because only then does the view hierarchy
     * contain the ids to look up.
     */
    @Override
    public void setContentView(@LayoutRes int resourceId) {
        super.setContentView(resourceId);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    @Override
    public Context asContext() {
        return this;
    }

    /**
     * Posting to the main looper lets presenters call this from any thread. The null check happens
     * at call time, while the visibility change runs later on the main thread.
     */
    @Override
    public void showProgress() {
        if (mProgressBar != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
    }

    public void showSnack(String snackString) {
        MessageHelper.showSnackbarText(this, snackString);
    }

    public void showSnackRes(int msgId) {
        MessageHelper.showSnackbarResWithOk(this, msgId);
    }

    @Override
    public void showSnackbar(String message) {
        MessageHelper.showSnackbarWithOk(this, message);
    }

    @Override
    public Context getContext3() {
        return this;
    }

    /**
     * These MvpView methods delegate to the local helpers: showMessageRes goes through
     * showToastRes, showToast2 through showSnack, and showSnackbarRes through showSnackRes.
     */
    @Override
    public void showMessageRes(int resId) {
        showToastRes(resId);
    }

    @Override
    public void showToast2(String message) {
        showSnack(message);
    }

    @Override
    public void showSnackbarRes(int id) {
        showSnackRes(id);
    }

    @Override
    public void hideProgress() {
        if (mProgressBar != null)
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.GONE);
                }
            });
    }

    /**
     * Called only for the foreground message. The splash screen itself ignores it so it does not
     * start itself again.
     */
    private void restartFromForeground() {
        // ignore foreground event in splashscreen
        if (this instanceof SplashActivity) {
            Timber.w("appHasComeToForeground will be ignored in SplashActivity");
            return;
        }

        // When a new init is needed, SplashActivity is started with BUNDLE_FRESH_APPSTART set to
        // false. The current activity is not finished here.
        if (sessionHelper.shouldInitAgain()) {
            Intent _intent = new Intent(this, SplashActivity.class);
            Bundle _bundle = new Bundle();
            _bundle.putBoolean("BUNDLE_FRESH_APPSTART", false);
            _intent.putExtras(_bundle);
            startActivity(_intent);
        }
    }
}
