/*
 * Creates the app's event bus objects: each method calls the bus type's no-argument constructor
 * and returns the new object, with no fields, caching or checks. Single-type factories such as
 * IssueBusFactory and NetworkStatusBusFactory call these methods from their static provide methods
 * and null-check the result. So each call, and each get() on such a factory, yields a distinct bus
 * instance.
 */
package app.di.factory;

import app.audio.bus.ActionWidgetsReloadBus;
import app.audio.bus.AudioPlayerObjectBus;
import app.audio.bus.IssueBus;
import app.audio.bus.IssueDeletedBus;
import app.audio.bus.IssueResponseBus;
import app.audio.bus.IssueWidgetsReloadBus;
import app.audio.bus.MaintenanceBus;
import app.audio.bus.MessageBus;
import app.audio.bus.NetworkStatusBus;
import app.audio.bus.PodcastWidgetsReloadBus;
import app.audio.bus.RssWidgetsReloadBus;
import app.audio.bus.StatusBus;
import app.audio.bus.WebViewWidgetsReloadBus;
import app.bus.DownloadBus;
import app.bus.IssueCenterSpinnerBus;
import app.bus.IssueReadableBus;
import app.bus.PageReadyBus;
import app.bus.ReaderCloseBus;
import app.bus.SectionReadyBus;

/**
 * Having no state, one instance can back all the bus factories at once. Whether two consumers
 * share a bus depends on the providers wired around these methods, since each method returns a new
 * object.
 */
public class ConcreteTypesModule {
  /**
   * Package-private, so only classes in app.di.factory, such as NetworkStatusBusFactory, can call
   * these methods.
   */
  NetworkStatusBus createNetworkStatusBus() {
    return new NetworkStatusBus();
  }

  IssueBus createIssueBus() {
    return new IssueBus();
  }

  IssueCenterSpinnerBus createIssueCenterSpinnerBus() {
    return new IssueCenterSpinnerBus();
  }

  IssueReadableBus createIssueReadableBus() {
    return new IssueReadableBus();
  }

  IssueResponseBus createIssueResponseBus() {
    return new IssueResponseBus();
  }

  MaintenanceBus createMaintenanceBus() {
    return new MaintenanceBus();
  }

  PageReadyBus createPageReadyBus() {
    return new PageReadyBus();
  }

  DownloadBus createDownloadBus() {
    return new DownloadBus();
  }

  ActionWidgetsReloadBus createActionWidgetsReloadBus() {
    return new ActionWidgetsReloadBus();
  }

  IssueWidgetsReloadBus createIssueWidgetsReloadBus() {
    return new IssueWidgetsReloadBus();
  }

  WebViewWidgetsReloadBus createWebViewWidgetsReloadBus() {
    return new WebViewWidgetsReloadBus();
  }

  PodcastWidgetsReloadBus createPodcastWidgetsReloadBus() {
    return new PodcastWidgetsReloadBus();
  }

  RssWidgetsReloadBus createRssWidgetsReloadBus() {
    return new RssWidgetsReloadBus();
  }

  ReaderCloseBus createReaderCloseBus() {
    return new ReaderCloseBus();
  }

  SectionReadyBus createSectionReadyBus() {
    return new SectionReadyBus();
  }

  IssueDeletedBus createIssueDeletedBus() {
    return new IssueDeletedBus();
  }

  StatusBus createStatusBus() {
    return new StatusBus();
  }

  MessageBus createMessageBus() {
    return new MessageBus();
  }

  AudioPlayerObjectBus createAudioPlayerObjectBus() {
    return new AudioPlayerObjectBus();
  }
}
