/*
 * Provider whose get() builds a new PushNotificationHelper on every call, so each request receives
 * a separate instance.
 */
package at.apa.pdfwlclient.gcm;

import javax.inject.Provider;

public final class PushNotificationHelperFactory implements Provider<PushNotificationHelper> {
    @Override
    public PushNotificationHelper get() {
        return create();
    }

    public static PushNotificationHelper create() {
        return new PushNotificationHelper();
    }
}
