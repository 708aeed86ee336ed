/*
 * Static setters that write each dependency directly into the matching package-private field of
 * MyFirebaseMessagingService, with no checks. There is one setter per injected field, and the
 * service reads these fields in its callbacks without null checks.
 */
package at.apa.pdfwlclient.gcm;

import androidx.work.WorkManager;

import app.tracking.StatisticsManager;

import app.config.AppConfig;
import app.config.AppPreferences;

import app.data.DataManager;

/**
 * Holds only static methods and is never instantiated here.
 */
public final class MyFirebaseMessagingServiceInjector {

    public static void setSettings(MyFirebaseMessagingService instance, AppConfig settings) {
        instance.settings = settings;
    }

    public static void setApi(MyFirebaseMessagingService instance, DataManager api) {
        instance.api = api;
    }

    public static void setNotificationHelper(MyFirebaseMessagingService instance, PushNotificationHelper notificationHelper) {
        instance.notificationHelper = notificationHelper;
    }

    public static void setPreferences(MyFirebaseMessagingService instance, AppPreferences preferences) {
        instance.preferences = preferences;
    }

    public static void setTracker(MyFirebaseMessagingService instance, StatisticsManager tracker) {
        instance.tracker = tracker;
    }

    /**
     * The WorkManager is what background pushes are enqueued on in generateNotification.
     */
    public static void setWorkManager(MyFirebaseMessagingService myFirebaseMessagingService, WorkManager workManager) {
        myFirebaseMessagingService.workManager = workManager;
    }
}
