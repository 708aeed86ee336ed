package at.apa.pdfwlclient.gcm;

/**
 * Each get returns a new PushNotificationHelper; nothing is cached.
 */
public final class PushNotificationHelperFactory implements z7.a_2 {
    @Override
    public PushNotificationHelper get() {
        return create();
    }

    public static PushNotificationHelper create() {
        return new PushNotificationHelper();
    }
}
