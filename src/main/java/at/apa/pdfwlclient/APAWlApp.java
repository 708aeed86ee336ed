/*
 * Sets up the application process: it builds the dependency component and injects its fields,
 * installs a global RxJava error handler, turns on logging, Firebase and Crashlytics as the build
 * and preferences allow, and subscribes to network events. The injected fields are null until
 * injectAPAWlApp runs, so that step comes first in onCreate. The CompositeDisposable is shared by
 * startForegroundTasks, subscribeNetworkMonitor and disposeDisposables. ForegroundTracker reports
 * state changes to onStateChanged: foreground refills the container and resumes workers, and
 * background clears it and pauses workers. Each network event becomes a service event passed to
 * analyticsTracker.start.
 */
package at.apa.pdfwlclient;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Process;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.work.Configuration;

import app.callbacks.BillingManager;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;
import app.config.AppConfig;
import app.config.AppPreferences;
import app.di.AppComponent;
import app.di.AppComponent2;
import app.bus.ServiceEventBus;
import app.di.factory.AppModule;
import app.tracking.StatisticsManager;
import app.ui.AppUtils;
import app.ui.DeviceHelper;
import at.apa.pdfwlclient.apacontentloader.models.ResponseException;
import at.apa.pdfwlclient.exceptions.ServerException;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.ForegroundTracker;
import at.apa.pdfwlclient.vrm_darmstaedterecho.R;

import com.facebook.stetho.Stetho;
import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import download.DownloadJob;

import de.infonline.lib.IOLSession;

import debug.WatchdogThread;

import logging.Logger2;

import io.reactivex.exceptions.UndeliverableException;

import java.io.IOException;
import java.net.SocketException;
import java.util.List;

import network.ResponseParser;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import io.reactivex.plugins.RxJavaPlugins;

/**
 * @see Application
 */
public class APAWlApp extends Application implements ForegroundTracker.ForegroundListener, Configuration.Provider {
    /**
     * Set to false in onCreate and read through isMpsDevVersion, which gates the watchdog thread
     * in debuggable builds.
     */
    private static boolean mpsDevVersion = false;
    /**
     * Taken from the FLAG_DEBUGGABLE bit in onCreate; when true, logging is initialised without
     * checking developer mode.
     */
    private static boolean debuggable = false;
    /**
     * Holds the subscriptions for the foreground session. clear() disposes them but, unlike
     * dispose(), leaves the container open for later add calls.
     */
    private CompositeDisposable disposables;
    /**
     * Kept apart from the container so subscribeNetworkMonitor can tell whether a live
     * subscription exists.
     */
    private Disposable networkSubscription;
    private AppComponent appComponent;

    /**
     * Package-private so AppSetters in the same package can assign them during injection.
     */
    DateHelper appUtil;
    AppConfig sessionManager;
    BillingManager preferences;
    DeviceHelper storageModule;
    DownloadJob analyticsTracker;
    ResponseParser networkModule;
    NetworkStatusBus networkMonitor;
    MessageBus webModule;
    AppPreferences settingsModule;
    StatisticsManager contentModule;

    /**
     * The null check covers a background transition that arrives before onCreate has created the
     * container. Clearing also disposes networkSubscription.
     */
    private void disposeDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * Gives networkModule the shared container, so whatever it adds there ends together with the
     * other subscriptions on background.
     */
    private void startForegroundTasks() {
        networkModule.attach(disposables);
    }

    /**
     * Subscribes to the network monitor unless a live subscription exists.
     */
    private void subscribeNetworkMonitor() {
        // onCreate and every foreground transition call this, so the guard prevents a second
        // subscription. After a background clear the old one reports disposed and is replaced.
        if (networkSubscription == null || networkSubscription.isDisposed()) {
            networkSubscription = networkMonitor.observe()
                    .subscribe(this::onNetworkStateChanged);
            // Added to the container so that disposeDisposables ends it when the app goes to the
            // background.
            disposables.add(networkSubscription);
        }
    }

    /**
     * initialize logging - log tree with thread ids and line numbers, Stetho for Chrome-Dev-Tools
     */
    private void initLogging() {
        // Prefixes each message with the Linux thread id and the Java thread id. With tid 1234 and
        // id 1, "load" becomes "#  [1234/1] load" and "# start" becomes "# [1234/1] # start".
        Logger2.plant(new Logger2.DebugTree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                String prefix = " [" + Process.myTid() + "/" + Thread.currentThread().getId() + "] ";
                if (message.substring(0, 1).equals("#")) {
                    super.log(priority, tag, "#" + prefix + message, t);
                } else {
                    super.log(priority, tag, "# " + prefix + message, t);
                }
            }

            @Override
            protected String createStackElementTag(StackTraceElement element) {
                return super.createStackElementTag(element) + ":" + element.getLineNumber();
            }
        });

        // Chrome-Dev-Tools - not under Robolectric
        if (!isRobolectric()) {
            // Build.FINGERPRINT is "robolectric" under Robolectric, and isRobolectric checks for
            // that value.
            Stetho.initializeWithDefaults(this);
        }
        // Runs whenever logging is initialised, which includes release builds with developer mode
        // on.
        WebView.setWebContentsDebuggingEnabled(true);
    }


    public static APAWlApp getApp(Context context) {
        // Works only while the application context is an APAWlApp. Otherwise the cast throws
        // ClassCastException.
        return (APAWlApp) context.getApplicationContext();
    }

    /**
     * initialize Firebase-Push - the ids are taken from the string resources of the branding-flavor
     */
    private void initFirebase() {
        // Used only in the log message below.
        String packageName = this.getPackageName();
        try {
            final String projectId = getString(R.string.project_id);
            final String applicationId = getString(R.string.google_app_id);
            final String gcmSenderId = getString(R.string.gcm_defaultSenderId);
            final String apiKey = getString(R.string.firebaseApiKey);

            Logger2.info("# initFirebase Firebase for " + packageName + " with\n" +
                    "projectId " + projectId + "\n" +
                    "applicationId " + applicationId + "\n" +
                    "apiKey ***\n" +
                    "gcmSenderId " + gcmSenderId);
            // The options come from the flavor's string resources, not from a bundled
            // configuration file.
            FirebaseOptions options = new FirebaseOptions.Builder()
                    .setProjectId(projectId)
                    .setApplicationId(applicationId)
                    .setGcmSenderId(gcmSenderId)
                    .setApiKey(apiKey)
                    .build();

            // Firebase may already have a default app. initializeApp throws IllegalStateException
            // when the default name already exists, so it is called only if none is found.
            boolean isFirebaseInit = false;
            List<FirebaseApp> firebaseApps = FirebaseApp.getApps(this);
            for (FirebaseApp firebaseApp : firebaseApps) {
                if (firebaseApp.getName().equals(FirebaseApp.DEFAULT_APP_NAME)) {
                    isFirebaseInit = true;
                }
            }
            if (!isFirebaseInit) {
                FirebaseApp.initializeApp(this, options);
            }
        } catch (IllegalArgumentException ex) {
            // Firebase stays uninitialised, and the Crashlytics block in onCreate is guarded by
            // AppUtils.isFirebaseInitialized.
            Logger2.error(ex, "Firebase (Push, Analytics) not set in branding-flavors.gradle");
        }
    }

    public static boolean isMpsDevVersion() {
        return mpsDevVersion;
    }

    public static boolean isRobolectric() {
        return "robolectric".equals(Build.FINGERPRINT);
    }

    /**
     * Handles errors that could not be delivered to a subscriber, unwrapping an
     * UndeliverableException first. Server and I/O errors are only logged, programming
     * errors are also passed on to the thread's uncaught exception handler.
     *
     * @param throwable the undelivered error
     */
    private static void handleUndeliverableException(Throwable throwable) throws Exception {
        // RxJava wraps errors it could not deliver in UndeliverableException, so one level is
        // unwrapped. A wrapped IOException is then handled by the IOException branch.
        if (throwable instanceof UndeliverableException) {
            throwable = throwable.getCause();
        }

        // Server, response, I/O and interruption errors are only logged, so a late network failure
        // after a subscriber is gone does not end the process.
        if (throwable instanceof ServerException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as ServerException: %s",
                    new Object[]{throwable.getStackTrace()});
        } else if (throwable instanceof ResponseException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as ResponseException: %s",
                    new Object[]{throwable.getStackTrace()});
        } else if ((throwable instanceof IOException) || (throwable instanceof SocketException)) {
            Logger2.error(throwable, "Undeliverable exception received, caught as IOException: %s",
                    new Object[]{throwable.getStackTrace()});
        } else if (throwable instanceof InterruptedException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as InterruptedException: %s",
                    new Object[]{throwable.getStackTrace()});
        } else if (throwable instanceof NullPointerException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as NullPointerException: %s",
                    new Object[]{throwable.getStackTrace()});
            // The current thread's uncaught-exception handler receives the error as if it had been
            // thrown there, so it reaches whatever crash handling is installed.
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        } else if (throwable instanceof IllegalArgumentException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as IllegalArgumentException: %s",
                    new Object[]{throwable.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        } else if (throwable instanceof IllegalStateException) {
            Logger2.error(throwable, "Undeliverable exception received, caught as ServerException: %s",
                    new Object[]{throwable.getStackTrace()});
            Thread.currentThread().getUncaughtExceptionHandler()
                    .uncaughtException(Thread.currentThread(), throwable);
        } else {
            // Types not listed above are logged and then dropped.
            Logger2.error(throwable, "Undeliverable exception received, not sure what to do: %s",
                    new Object[]{throwable.getStackTrace()});
        }
    }

    /**
     * Forwards the internet connection state as a service event.
     *
     * @param event the received network state
     */
    private void onNetworkStateChanged(NetworkStatusBus.InternetEvent event) throws Exception {
        Logger2.debug("NETWORK - received - %s", event);
        // Both internet and server reachability are required for forAllGroups. Any other
        // combination sends forAllGroupsRefresh, so every event leads to one start call.
        if (event.hasInternet() && event.isServerReachable()) {
            analyticsTracker.start(ServiceEventBus.ServiceEvent.forAllGroups());
        } else {
            analyticsTracker.start(ServiceEventBus.ServiceEvent.forAllGroupsRefresh());
        }
    }

    @Override
    public void onStateChanged(ForegroundTracker.AppState currentState) {
        // ForegroundTracker calls this from the activity lifecycle callbacks registered in
        // onCreate.
        switch (currentState) {
            case FOREGROUND:
                Logger2.info("# onAppStateChanged foreground");
                // These re-add to the container that the last background transition cleared.
                // Without them, networkModule and the network monitor would stay detached after
                // returning.
                startForegroundTasks();
                subscribeNetworkMonitor();
                webModule.send(MessageBus.MESSAGE_ON_APP_STATE_CHANGED_FOREGROUND);
                // Pairs with pauseWorkers in the background case.
                contentModule.resumeWorkers();
                break;
            case BACKGROUND:
                Logger2.info("# onAppStateChanged background");
                // Clearing the container also ends networkSubscription, which is why the
                // foreground case subscribes again.
                disposeDisposables();
                contentModule.pauseWorkers();
                // reset the accessibility dialog session flag
                settingsModule.setAccessibilityDialogSessionFlag(false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Runs before onCreate, so MultiDex is installed before any class from a secondary dex
        // file is loaded.
        super.attachBaseContext(base);

        installMultiDex(base);
    }

    /**
     * Injection-Entry-Point - builds and injects the component on first use
     *
     * @return The appComponent instance
     */
    public AppComponent getAppComponent() {
        // Builds and injects on first call only. onCreate builds a new component without this
        // check, so a call made before onCreate leads to a second build and a second injection.
        if (appComponent == null) {
            appComponent = AppComponent2.builder()
                    .appModule(new AppModule(APAWlApp.this))
                    .build();
            appComponent.injectAPAWlApp(this);
        }
        return appComponent;
    }

    /**
     * Installs MultiDex for the given base context.
     *
     * @param base -
     */
    protected void installMultiDex(Context base) {
        // Protected, so a subclass can override or skip the install.
        MultiDex.install(base);
    }

    @Override
    @SuppressLint("LogNotTimber")
    public void onCreate() {
        super.onCreate();

        // Tests the debuggable bit of the application flags, which comes from the manifest or
        // build type.
        debuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        mpsDevVersion = false;
        Log.d("APAWlApp", "APAWlApp onCreate - isMpsDevVersion=" + isMpsDevVersion());

        // Comes before everything that reads the injected fields, such as contentModule,
        // settingsModule and sessionManager.
        appComponent = AppComponent2.builder()
                .appModule(new AppModule(APAWlApp.this))
                .build();
        appComponent.injectAPAWlApp(this);

        // Handle undeliverable exceptions received via onError().
        RxJavaPlugins.setErrorHandler(throwable -> {
            // Set before any subscription starts, so undeliverable errors reach this method
            // instead of RxJava's default handler, which passes them to the thread's
            // uncaught-exception handler.
            handleUndeliverableException(throwable);
        });
        // app-life-cycle container for subscriptions
        disposables = new CompositeDisposable();

        this.getPackageName();

        // Starts the IOLSession from the de.infonline library with the application context.
        IOLSession.init(APAWlApp.this);

        contentModule.initStatisticWorkers();
        // The tracker observes every activity start and stop to decide foreground or background,
        // and this instance is registered as its listener on the next line.
        registerActivityLifecycleCallbacks(ForegroundTracker.getInstance());
        ForegroundTracker.addStateListeners(APAWlApp.this);

        // Debuggable builds always get logging. Release builds get it only when the developer-mode
        // preference is set.
        if (debuggable) {
            // enabling ChromeDevTool and other logging tools
            initLogging();
            if (APAWlApp.isMpsDevVersion()) new WatchdogThread(10000).start();
        } else {
            // DEVELOPER MODE
            if (settingsModule.isDeveloperMode()) {
                Log.d("APAWlApp", "APAWlApp enableReleaseLoggingMode");
                initLogging();
            }
        }

        // Firebase-Push for Push
        initFirebase();

        // CRASHLYTICS-Tool
        if (AppUtils.isFirebaseInitialized(APAWlApp.this)) {
            // Collection is switched on or off explicitly from the preference on every start. When
            // it is on, custom keys carry the user agent and build identifiers.
            if (settingsModule.isCrashlyticsLoggingEnabled()) {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                FirebaseCrashlytics.getInstance().setCustomKey("ClientVersion", sessionManager.getUserAgent());
                FirebaseCrashlytics.getInstance().setCustomKey("SvnRevision", "7442:c685de0d5");
                FirebaseCrashlytics.getInstance().setCustomKey("BuildDate", "2022-03-02-1033");
            } else {
                FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(false);
            }
        }
        // NETWORK-MONITOR - events for Internet, Server
        subscribeNetworkMonitor();
    }

    /**
     * WorkManager starts on demand with this configuration; the library's own initializer is not
     * in the manifest.
     */
    @NonNull
    @Override
    public Configuration getWorkManagerConfiguration() {
        return new Configuration.Builder().build();
    }

    @Override
    public void onTerminate() {
        // Frees the billing connection held by the BillingManager in preferences. Android does not
        // call onTerminate on production devices, so this runs only in emulated processes.
        super.onTerminate();
        // dispose the Billing Connection
        preferences.disposeBilling();
    }
}
