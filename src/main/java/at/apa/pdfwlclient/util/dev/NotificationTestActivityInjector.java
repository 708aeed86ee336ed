/*
 * Static setters that write a push helper and a WorkManager straight into package-private fields
 * of the given NotificationTestActivity.
 */
package at.apa.pdfwlclient.util.dev;

import androidx.work.WorkManager;

import at.apa.pdfwlclient.gcm.PushNotificationHelper;

public final class NotificationTestActivityInjector {

  public static void setPushManager(NotificationTestActivity instance,
      PushNotificationHelper pushSender) {
    instance.pushSender = pushSender;
  }

  public static void setWorkManager(NotificationTestActivity instance,
      WorkManager workManager) {
    instance.workManager = workManager;
  }
}
