/*
 * Static setters that each assign one package-visible field of a PersonalFragment. setSettings
 * fills settings3, and each other setter fills the field of the matching name. No call order or
 * return value is involved.
 */
package at.apa.pdfwlclient.ui.main.personal;

import app.config.AppPreferences;
import app.tracking.StatisticsManager;
import app.ui.ViewHelper;

/**
 * Injects dependencies into {@link PersonalFragment}.
 */
public final class PersonalFragmentInjector {

  public static void setPresenter(PersonalFragment target, PersonalPresenter presenter) {
    target.presenter = presenter;
  }

  public static void setSettings(PersonalFragment target, AppPreferences settings) {
    target.settings3 = settings;
  }

  public static void setIssueStore(PersonalFragment target, StatisticsManager issueStore) {
    target.issueStore = issueStore;
  }

  public static void setNavigator(PersonalFragment target, ViewHelper navigator) {
    target.navigator = navigator;
  }
}
