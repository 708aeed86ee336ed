/*
 * Wraps the platform LocationManager in an RxJava Single that yields one LocationCoordinates. It
 * first takes the newest cached fix among the enabled providers, and only when none exists asks
 * the network provider, or else GPS, for one fresh update. The lookup starts anew on each
 * subscription, and an error is emitted when there is no location service or no enabled provider.
 */
package location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.annotation.NonNull;

import geo.LocationCoordinates;

import io.reactivex.Single;

/**
 * Delivers the device position once: the newest last known fix of the enabled providers, or else
 * the next single update of a provider. The caller holds the location permission.
 */
public class Notifier {

    private final Context context;

    public Notifier(Context context) {
        this.context = context;
    }

    @SuppressLint("MissingPermission")
    public Single<LocationCoordinates> requestLocation() {
        return Single.create(emitter -> {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                emitter.onError(new IllegalStateException("no location service"));
                return;
            }
            Location best = null;
            // getProviders(true) lists enabled providers only, and the fix with the larger getTime
            // wins, so a network fix from a minute ago beats an older GPS fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
            if (best != null) {
                emitter.onSuccess(new LocationCoordinates(best.getLatitude(), best.getLongitude()));
                return;
            }
            // The network provider is preferred over GPS when both are enabled.
            String provider = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER) ? LocationManager.NETWORK_PROVIDER
                    : manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : null;
            if (provider == null) {
                emitter.onError(new IllegalStateException("no location provider enabled"));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(@NonNull Location location) {
                    emitter.onSuccess(new LocationCoordinates(location.getLatitude(), location.getLongitude()));
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(@NonNull String provider) {
                }

                @Override
                public void onProviderDisabled(@NonNull String provider) {
                }
            };
            // Set before the request, so that disposing, and also the success that disposes the
            // emitter, removes the listener.
            emitter.setCancellable(() -> manager.removeUpdates(listener));
            // Updates arrive on the main looper, so on this path the success is emitted on the
            // main thread.
            manager.requestSingleUpdate(provider, listener, Looper.getMainLooper());
        });
    }
}
