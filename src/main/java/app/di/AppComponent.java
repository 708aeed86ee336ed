/*
 * Declares the application-wide injection points: the application object, background workers, the
 * Firebase messaging service, a sharing receiver and a popover web view are each injected
 * directly. Screen-level injectors are reached only through the ComponentFactory that
 * fragmentInjectorFactory returns.
 */
package app.di;

import at.apa.pdfwlclient.APAWlApp;
import at.apa.pdfwlclient.data.workmanager.BackgroundPushWorker;
import at.apa.pdfwlclient.data.workmanager.DeleteIssuesWorker;
import at.apa.pdfwlclient.data.workmanager.PostDsgvoPermissionWorker;
import at.apa.pdfwlclient.data.workmanager.StartAutomaticDeletionWorker;
import at.apa.pdfwlclient.data.workmanager.StatsEventWorker;
import at.apa.pdfwlclient.gcm.MyFirebaseMessagingService;
import at.apa.pdfwlclient.ui.articlereader.helper.SharingReceiver;
import at.apa.pdfwlclient.ui.popover.EPaperPopoverWebView;

public interface AppComponent {
  void injectEPaperPopoverWebView(EPaperPopoverWebView target);
  void injectStartAutomaticDeletionWorker(StartAutomaticDeletionWorker target);
  void injectBackgroundPushWorker(BackgroundPushWorker target);
  void injectPostDsgvoPermissionWorker(PostDsgvoPermissionWorker target);
  void injectAPAWlApp(APAWlApp target);
  void injectMyFirebaseMessagingService(MyFirebaseMessagingService target);
  void injectStatsEventWorker(StatsEventWorker target);
  /**
   * The returned factory builds the fragment, activity and bottom-sheet injectors, each from its
   * own module argument.
   */
  ComponentFactory fragmentInjectorFactory();
  void injectDeleteIssuesWorker(DeleteIssuesWorker target);
  void injectSharingReceiver(SharingReceiver target);
}
