/*
 * Writes dependencies directly into a GridShelfFragment's fields, one field per static method,
 * each replacing the previous value. Method and parameter names often differ from the field they
 * fill, so the assigned field is the reliable guide to what each setter does.
 */
package at.apa.pdfwlclient.ui.gridshelf;

import app.config.AppConfig;
import app.config.AppPreferences;
import app.audio.bus.IssueResponseBus;
import app.tracking.StatisticsManager;
import app.ui.DeviceHelper;
import app.ui.ViewHelper;

import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

public final class GridShelfFragmentInjector {
  
  /**
   * The argument is an AppConfig and lands in appConfig, whatever the parameter is called.
   */
  public static void injectAdapterFactory(GridShelfFragment instance, AppConfig adapterFactory) {
    instance.appConfig = adapterFactory;
  }
  
  public static void injectUtil(GridShelfFragment instance, DateHelper util) {
    instance.dateUtils = util;
  }
  
  public static void injectNavigator(GridShelfFragment instance, DeviceHelper navigator) {
    instance.deviceHelper = navigator;
  }
  
  public static void injectAdapter(GridShelfFragment instance, GridShelfAdapter adapter) {
    instance.adapter = adapter;
  }
  
  /**
   * The GridShelfPresenter is kept in the issueService field.
   */
  public static void injectPresenter(GridShelfFragment instance, GridShelfPresenter presenter) {
    instance.issueService = presenter;
  }
  
  public static void injectPreferences(GridShelfFragment instance, AppPreferences preferences) {
    instance.appPreferences = preferences;
  }
  
  public static void injectSettings(GridShelfFragment instance, IssueResponseBus settings) {
    instance.issueResponseBus = settings;
  }
  
  /**
   * The StatisticsManager is set here, not by injectTracker.
   */
  public static void injectRepository(GridShelfFragment instance, StatisticsManager tracker) {
    instance.tracker = tracker;
  }
  
  /**
   * Stores a UrlHandler in urlHandler.
   */
  public static void injectTracker(GridShelfFragment instance, UrlHandler tracker) {
    instance.urlHandler = tracker;
  }
  
  public static void injectSession(GridShelfFragment instance, ViewHelper session) {
    instance.viewHelper = session;
  }
}
