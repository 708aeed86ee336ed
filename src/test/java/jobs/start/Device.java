package jobs.start;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;

import app.config.AppPreferences;
import app.ui.AppUtils;

import static org.robolectric.Shadows.shadowOf;

/** The device around the app in these tests: stored state from an earlier use, and its network. */
final class Device {
    private Device() {
    }

    /** As after an earlier use of this version: onboarding done, so a start goes to the main screen. */
    static AppPreferences onboarded() {
        Application app = RuntimeEnvironment.getApplication();
        AppPreferences preferences = new AppPreferences(app);
        preferences.setOnboardingFinished(true);
        preferences.setClientLastVersion(AppUtils.getVersionName(app));
        return preferences;
    }

    /** Switches the network off or on and tells the callbacks registered with the system, as Android does. */
    static void network(boolean on) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        Network network = manager.getActiveNetwork();
        NetworkInfo current = manager.getActiveNetworkInfo(); // the device's network, on or off
        NetworkInfo info = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                current.getType(), current.getSubtype(), true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(manager).setActiveNetworkInfo(info);
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(shadowOf(manager).getNetworkCallbacks())) {
            if (on) {
                callback.onAvailable(network);
            } else {
                callback.onLost(network);
            }
        }
    }
}
