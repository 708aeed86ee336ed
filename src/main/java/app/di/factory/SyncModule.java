/*
 * Builds an AuthDialogWebViewClient by passing its seven arguments straight to the constructor in
 * the order received, creating a new client on each call. The module holds no state of its own.
 */
package app.di.factory;

import android.content.Context;

import app.webauth.AuthDialogWebViewClient;
import app.dao.AboSettingsDao;
import app.data.DataManager;
import app.tracking.StatisticsManager;
import at.apa.pdfwlclient.data.local.AboLoginManager;
import at.apa.pdfwlclient.util.DateHelper;
import at.apa.pdfwlclient.util.UrlHandler;

public class SyncModule {
  AuthDialogWebViewClient newSyncController(Context context, DataManager dataManager,
      AboLoginManager profileDataRepository, StatisticsManager statisticsManager,
      DateHelper dateHelper, UrlHandler UrlHandler, AboSettingsDao appPreferences) {
    return new AuthDialogWebViewClient(context, dataManager, profileDataRepository, statisticsManager, dateHelper, UrlHandler, appPreferences);
  }
}
