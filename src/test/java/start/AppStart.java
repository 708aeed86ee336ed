package start;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import stub.backend.BackendServer;
import timber.log.Timber;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric the way a device starts it: the launcher intent of the package,
 * then every activity the app starts, with the main looper and the app's background threads
 * running, until a screen of the wanted class shows and the app has gone quiet.
 */
public final class AppStart {
    /** Activities and fragments in the order they showed, as "Activity" or "Activity > Fragment". */
    public final List<String> shown = new ArrayList<>();
    /** Every intent the app started, in order (also those for other apps, which are not run). */
    public final List<Intent> started = new ArrayList<>();
    /** Intents the app started that name no activity of its own (choosers, views, sends), in order. */
    public final List<Intent> sent = new ArrayList<>();
    private final Set<Object> seen = new LinkedHashSet<>();
    private final List<ActivityController<? extends Activity>> controllers = new ArrayList<>();
    private Activity current;

    /** Starts the backend stand-in on a free port and points the app at it (AppConfig BACKEND_URL). */
    public static BackendServer startBackend() {
        return startBackend(0);
    }

    /** As startBackend, on the given port (8089: the addresses in the app's resources). */
    public static BackendServer startBackend(int port) {
        // the app's Room database is a static singleton too: the next app (created after this, before
        // its test) opens its own. Reset here, not at launch: the app has its DAOs from onCreate by then,
        // and a second instance on the same file leaves two writers that lock each other out.
        try {
            java.lang.reflect.Field database = Class.forName("at.apa.pdfwlclient.data.local.room.MpsRoomDb").getDeclaredField("INSTANCE");
            database.setAccessible(true);
            database.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        BackendServer backend = BackendServer.start(port);
        System.setProperty("BACKEND_URL", backend.baseUrl());
        // Before the app of the class is created: it gets its own WorkManager, not the one an app
        // of an earlier class made (the library keeps it in static fields, which the host keeps).
        try {
            for (String name : new String[] {"sDefaultInstance", "sDelegatedInstance"}) {
                java.lang.reflect.Field field = Class.forName("androidx.work.impl.WorkManagerImpl").getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // The download queue's event bus is a static singleton too: the download jobs of earlier apps
        // stop listening (the app's own stop event), and the next app's job does not get their last event.
        app.bus.ServiceEventBus.getInstance().publish(app.bus.ServiceEventBus.ServiceEvent.forAllGroupsRefresh());
        app.bus.ServiceEventBus.getInstance().clear();
        return backend;
    }

    /** Launches the app from its launcher intent and follows it until an activity of the class shows. */
    public Activity launch(Class<? extends Activity> until, long timeoutMillis) {
        return launch(null, until, timeoutMillis);
    }

    /** As launch, with the given intent (e.g. a VIEW deep link) in place of the launcher intent. */
    public Activity launch(Intent first, Class<? extends Activity> until, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.log") && Timber.treeCount() == 0) {
            // -Dstart.log=true: the app's log on standard output
            ShadowLog.stream = System.out;
            Timber.plant(new Timber.DebugTree());
        }
        freshProcess(app);
        // A device names the app's process after its package (WorkManager runs work only there).
        app.getApplicationInfo().processName = app.getPackageName();
        // Its network has been validated as reaching the internet (WorkManager's network constraint).
        ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
        // A device like the emulator: storage mounted, no Play services (the splash skips their check there).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowBuild.setModel("Android SDK built for x86_64");
        // Frames come with the clock (one per step), not at once: the splash asks for frames while it is held.
        ShadowChoreographer.setPaused(true);
        if (Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID) == null) {
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e0000d1");
        }
        Intent launcher = first != null ? first : app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("no MAIN/LAUNCHER activity in the manifest");
        }
        start(launcher);
        return await(until, timeoutMillis);
    }

    /** Goes on running the app (after a click, an intent the test sent...) until an activity of the class shows. */
    public Activity await(Class<? extends Activity> until, long timeoutMillis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        long quietSince = -1;
        while (System.currentTimeMillis() < end) {
            boolean changed = step(app);
            boolean arrived = until.isInstance(current) && !current.isFinishing();
            if (!arrived || changed) {
                quietSince = -1;
            } else if (quietSince < 0) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 2000) {
                return current;
            }
        }
        throw new AssertionError("no " + until.getSimpleName() + " within " + timeoutMillis + " ms; shown: " + shown);
    }

    /** Goes on running the app until the condition holds. */
    public void until(java.util.function.BooleanSupplier done, long timeoutMillis, String what) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not within " + timeoutMillis + " ms: " + what + "; shown: " + shown);
            }
            step(app);
        }
    }

    /** Hands the result a finished activity set to the activity that started it for a result, as the system does on return. */
    public void deliverResult(Activity finished, Activity caller) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The activity that showed last. */
    public Activity current() {
        return current;
    }

    /** Destroys a finished activity, as the system does once it is gone from the screen. */
    public void destroy(Activity finished) {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (controller.get() == finished && !finished.isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        idle();
    }

    /** Ends every activity started so far, as when the user leaves the app. */
    public void finishAll() {
        for (ActivityController<? extends Activity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        controllers.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        idle();
    }

    /** Draws the window of the activity that showed last into a PNG file. */
    public File screenshot(File file) throws IOException {
        View root = current.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private void start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            controllers.add(controller);
            current = controller.get();
            seen.add(current);
            shown.add(type.getSimpleName());
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        record();
    }

    /** One round: run what is due on the main looper, start what the app asked for. */
    private boolean step(Application app) {
        int before = shown.size();
        idle();
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null) {
            started.add(next);
        }
        if (next != null && next.getComponent() != null) {
            start(next);
        } else if (next != null) {
            sent.add(next);
        }
        record();
        return next != null || shown.size() != before;
    }

    private static int processOf = 0;

    /**
     * Each test's app runs as in a new process: the static activity tracker of the app forgets the
     * activities and applications of earlier tests (the host keeps static fields from test to test),
     * so the first screen brings the app to the foreground again and its network monitor starts.
     */
    @SuppressWarnings("unchecked")
    private static void freshProcess(Application app) {
        if (processOf == System.identityHashCode(app)) {
            return;
        }
        processOf = System.identityHashCode(app);
        try {
            Class<?> tracker = Class.forName("at.apa.pdfwlclient.util.ForegroundTracker");
            for (String name : new String[] {"currentState", "lastStages", "trackedActivityClasses", "stateListeners"}) {
                java.lang.reflect.Field field = tracker.getDeclaredField(name);
                field.setAccessible(true);
                if (name.equals("currentState")) {
                    field.set(null, null);
                } else if (name.equals("stateListeners")) {
                    ((List<Object>) field.get(null)).removeIf(listener -> listener != app);
                } else if (field.get(null) instanceof java.util.Map) {
                    ((java.util.Map<?, ?>) field.get(null)).clear();
                } else {
                    ((List<?>) field.get(null)).clear();
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
    }

    private void record() {
        if (current == null || current.isFinishing()) {
            return;
        }
        if (seen.add(current)) {
            shown.add(current.getClass().getSimpleName());
        }
        if (current instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) current).getSupportFragmentManager().getFragments()) {
                recordFragment(fragment, current.getClass().getSimpleName());
            }
        }
    }

    private void recordFragment(Fragment fragment, String path) {
        if (!fragment.isAdded() || !fragment.isVisible()) {
            return;
        }
        String name = path + " > " + fragment.getClass().getSimpleName();
        if (seen.add(fragment)) {
            shown.add(name);
        }
        for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
            recordFragment(child, name);
        }
    }
}
